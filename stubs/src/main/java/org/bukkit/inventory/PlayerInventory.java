// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
	public final ItemStack[] items = new ItemStack[36];
	/**
	 * Bukkit's held slot is checked to 0-8; this one is not.
	 */
	public int held;

	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}

	public ItemStack getItemInHand() {
		return items[held] == null ? new ItemStack(Material.AIR, 1) : items[held];
	}

	public void setItemInHand(ItemStack item) {
		items[held] = item;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				text.append(" slot ").append(i + 1).append(": ").append(items[i]);
			}
		}
		return text.toString();
	}
}
