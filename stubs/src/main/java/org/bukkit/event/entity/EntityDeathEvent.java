// Stand-in for the Bukkit server API.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends Event {
	private final Player entity;
	private final List<ItemStack> drops;

	public EntityDeathEvent(Player entity, List<ItemStack> drops) {
		this.entity = entity;
		this.drops = drops;
	}

	/**
	 * Bukkit's getEntity returns a LivingEntity, not a Player.
	 */
	public Player getEntity() {
		return entity;
	}

	public List<ItemStack> getDrops() {
		return drops;
	}
}
