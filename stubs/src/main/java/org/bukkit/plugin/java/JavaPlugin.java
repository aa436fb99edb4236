// Stand-in for the Bukkit server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	private final Server server = Bukkit.getServer();
	private final PluginDescriptionFile description = server.getPluginManager().loading;
	private final File configFile = new File(server.folder, "plugins/" + description.getName() + "/config.yml");
	private FileConfiguration config;

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try {
			// Bad YAML throws here, while Bukkit logs it and keeps an empty config.
			config = new FileConfiguration(configFile.exists() ? new Yaml().load(Files.readString(configFile.toPath())) : new LinkedHashMap<>(),
					new Yaml().load(getClass().getClassLoader().getResourceAsStream("config.yml")));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * A failed write throws here; Bukkit logs it, and creates missing folders first.
	 */
	public void saveConfig() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try {
			Files.writeString(configFile.toPath(), new Yaml(options).dump(getConfig().values));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			try {
				configFile.getParentFile().mkdirs();
				Files.copy(getClass().getClassLoader().getResourceAsStream("config.yml"), configFile.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
