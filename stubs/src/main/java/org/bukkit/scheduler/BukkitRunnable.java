// Stand-in for the Bukkit server API.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public long next, period;

	/**
	 * Unlike Bukkit, scheduling a task twice is not rejected.
	 */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		this.next = plugin.getServer().tick + delay;
		this.period = period;
		plugin.getServer().tasks.add(this);
	}
}
