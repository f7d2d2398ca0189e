/*
 * Stand-in for the Minecraft server's plug-in loading, not the server: it loads the plug-in named
 * by the plugin.yml on the classpath, and enables and disables it.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.yaml.snakeyaml.Yaml;

public class JavaPluginLoader {

    private final Server server;

    public JavaPluginLoader(Server server) {
        this.server = server;
    }

    /**
     * Creates the plugin.yml's main class, with the data folder named after it in pluginsFolder.
     */
    public JavaPlugin loadPlugin(File pluginsFolder) throws Exception {
        Map<?, ?> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = Class.forName((String) description.get("main")).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.dataFolder = new File(pluginsFolder, name);
        plugin.logger = Logger.getLogger(name);
        return plugin;
    }

    /**
     * Enables the plug-in, its config read afresh.
     */
    public void enablePlugin(JavaPlugin plugin) {
        // Bukkit keeps the loaded config across disable and enable; this forces a reread.
        plugin.config = null;
        plugin.onEnable();
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.onDisable();
    }
}
