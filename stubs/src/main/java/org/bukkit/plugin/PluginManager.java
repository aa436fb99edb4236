// Stand-in for the Bukkit server API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private record Handler(EventPriority priority, Method method, Listener listener) {
	}

	private final Map<String, JavaPlugin> plugins = new HashMap<>();
	private final List<Handler> handlers = new ArrayList<>();
	public PluginDescriptionFile loading;

	/**
	 * Loads only the plugin named in plugin.yml on the classpath; Bukkit loads every plugin jar in
	 * the plugins folder.
	 */
	public JavaPlugin load() throws ReflectiveOperationException {
		loading = new PluginDescriptionFile(new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml")));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) loading.map.get("main")).getConstructor().newInstance();
		plugins.put(loading.getName(), plugin);
		plugin.onEnable();
		return plugin;
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null) {
				handlers.add(new Handler(handler.priority(), method, listener));
			}
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	public void callEvent(Event event) {
		for (Handler handler : handlers) {
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (ReflectiveOperationException e) {
					System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.method.getName() + ": " + e.getCause());
				}
			}
		}
	}
}
