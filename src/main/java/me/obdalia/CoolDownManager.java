package me.obdalia;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Counts each online player's cooldown, in seconds, down to 0. Main runs it every 20 ticks.
 */
public class CoolDownManager extends BukkitRunnable {

	private final Main plugin;

	public CoolDownManager(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		for (Player player : plugin.getServer().getOnlinePlayers()) {
			int left = plugin.cooldowns.getOrDefault(player.getName(), 0);
			plugin.cooldowns.put(player.getName(), Math.max(left - 1, 0));
		}
	}
}
