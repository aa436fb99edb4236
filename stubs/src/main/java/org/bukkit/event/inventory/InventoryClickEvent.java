// Stand-in for the Bukkit server API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class InventoryClickEvent extends Event {
	private final Player player;

	public InventoryClickEvent(Player player) {
		this.player = player;
	}

	/**
	 * Bukkit types this as HumanEntity.
	 */
	public Player getWhoClicked() {
		return player;
	}
}
