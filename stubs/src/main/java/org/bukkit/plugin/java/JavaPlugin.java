/*
 * Stand-in for the Bukkit API, not Bukkit: the base of a plug-in's main class, with its server,
 * its data folder and the config.yml in it.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    Server server;
    File dataFolder;
    Logger logger;
    FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * @return the data folder's config.yml, read when first asked for after the plug-in is enabled
     */
    public FileConfiguration getConfig() {
        // Bukkit also takes missing keys from the jar's config.yml; this stub does not.
        if (config == null) {
            config = new FileConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    /**
     * Copies the jar's config.yml into the data folder when none is there.
     */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            Files.createDirectories(dataFolder.toPath());
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
