// Stand-in for the Bukkit server API.
package org.bukkit.inventory.meta;

import java.util.List;

/**
 * Bukkit declares ItemMeta as an interface, not a class.
 */
public class ItemMeta {
	private String name;
	private List<String> lore;

	public void setDisplayName(String name) {
		this.name = name;
	}

	public void setLore(List<String> lore) {
		this.lore = lore;
	}

	@Override
	public String toString() {
		return "\"" + name + "\" " + lore;
	}
}
