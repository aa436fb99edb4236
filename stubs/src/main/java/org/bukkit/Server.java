// Stand-in for the Bukkit server API.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
	public final File folder;
	public final List<BukkitRunnable> tasks = new ArrayList<>();
	public long tick;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final CommandSender console = new CommandSender("CONSOLE", true);

	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		new Server(new File(".")).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public void run(BufferedReader in) throws Exception {
		JavaPlugin plugin = pluginManager.load();
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String[] words = line.trim().split("\\s+");
			try {
				switch (words[0]) {
					case "join" -> {
						// Joining again under a known name reuses that Player and fires
						// PlayerJoinEvent once more, which Bukkit does only on login.
						Player player = players.computeIfAbsent(words[1], Player::new);
						player.world = new World(words[2]);
						player.mode = GameMode.valueOf(words.length > 3 ? words[3].toUpperCase() : "SURVIVAL");
						call(new PlayerJoinEvent(player));
					}
					case "wait" -> {
						for (long end = tick + 20L * Integer.parseInt(words[1]); tick < end;) {
							tick++;
							for (BukkitRunnable task : tasks) {
								if (task.next == tick) {
									task.next += task.period;
									task.run();
								}
							}
						}
					}
					case "respawn" -> call(new PlayerRespawnEvent(player(words[1])));
					case "click" -> call(new PlayerInteractEvent(player(words[1]), Action.valueOf(words.length > 2 ? words[2] : "RIGHT_CLICK_AIR")));
					case "hold" -> player(words[1]).getInventory().held = Integer.parseInt(words[2]) - 1;
					case "gamemode" -> player(words[1]).mode = GameMode.valueOf(words[2].toUpperCase());
					case "op" -> player(words[1]).op = true;
					case "drop" -> player(words[1]).print("drop " + call(new PlayerDropItemEvent(player(words[1]))));
					case "inventory" -> player(words[1]).print("inventory click " + call(new InventoryClickEvent(player(words[1]))));
					case "die" -> {
						Player player = player(words[1]);
						List<ItemStack> drops = new ArrayList<>(Arrays.asList(player.getInventory().items));
						drops.removeIf(Objects::isNull);
						Arrays.fill(player.getInventory().items, null);
						// Bukkit fires the PlayerDeathEvent subclass for players; this fires the
						// base event.
						call(new EntityDeathEvent(player, drops));
						player.print("died, drops " + drops);
					}
					case "as" -> command(plugin, player(words[1]), words, 2);
					default -> command(plugin, console, words, 0);
				}
			} catch (RuntimeException e) {
				System.out.println("Error: " + e.getMessage());
			}
		}
	}

	private Player player(String name) {
		Player player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException("unknown player " + name);
		}
		return player;
	}

	private String call(Event event) {
		pluginManager.callEvent(event);
		return event.cancelled ? "cancelled" : "allowed";
	}

	/**
	 * Unlike Bukkit, a permission set for the command in plugin.yml is not checked before
	 * onCommand.
	 */
	private void command(JavaPlugin plugin, CommandSender sender, String[] words, int at) {
		String label = words[at];
		Map<?, ?> command = (Map<?, ?>) ((Map<?, ?>) plugin.getDescription().map.get("commands")).get(label);
		if (command == null) {
			System.out.println("Unknown line: " + String.join(" ", words));
		} else if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, at + 1, words.length))) {
			sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", label));
		}
	}
}
