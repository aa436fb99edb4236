// Stand-in for the Bukkit server API.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
	public final Map<String, Object> map;

	public PluginDescriptionFile(Map<String, Object> map) {
		this.map = map;
	}

	public String getName() {
		return (String) map.get("name");
	}

	/**
	 * A missing version reads "null"; Bukkit rejects such a file.
	 */
	public String getVersion() {
		return String.valueOf(map.get("version"));
	}
}
