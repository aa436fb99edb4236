// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
	public final Map<String, Object> values;
	private final Map<String, Object> defaults;

	/**
	 * Takes ready-made value and default maps, whereas Bukkit's FileConfiguration is abstract and
	 * reads them from files.
	 */
	public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	private static Object get(Object section, String path) {
		for (String key : path.split("\\.")) {
			section = section instanceof Map<?, ?> map ? map.get(key) : null;
		}
		return section;
	}

	private Object get(String path) {
		Object value = get(values, path);
		return value != null ? value : get(defaults, path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}
}
