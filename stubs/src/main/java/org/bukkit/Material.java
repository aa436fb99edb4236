// Stand-in for the Bukkit server API.
package org.bukkit;

public enum Material {
	AIR, SUGAR, REDSTONE;

	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
