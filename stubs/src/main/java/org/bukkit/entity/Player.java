// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends CommandSender {
	public World world;
	public GameMode mode;
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(String name) {
		super(name, false);
	}

	public World getWorld() {
		return world;
	}

	public GameMode getGameMode() {
		return mode;
	}

	public Location getLocation() {
		return new Location();
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/**
	 * Effects, sounds and inventory updates are only printed here; Bukkit applies them to the
	 * player.
	 */
	public void addPotionEffect(PotionEffect effect) {
		print("effect " + effect.type + " amplifier " + effect.amplifier + " for " + effect.duration + " ticks");
	}

	public void removePotionEffect(PotionEffectType type) {
		print("effect " + type + " removed");
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		print("sound " + sound);
	}

	public void updateInventory() {
		print("inventory" + inventory);
	}
}
