/*
 * Stand-in for the Bukkit API, not Bukkit: a YAML config file, read with snakeyaml, whose values
 * are found by dotted paths.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Object root;

    /**
     * A missing file throws here; Bukkit's YamlConfiguration.loadConfiguration logs the error and
     * gives an empty config.
     */
    public FileConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            root = new Yaml().load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    /**
     * @return the maps in the list at the path, empty when there is none
     */
    public List<Map<?, ?>> getMapList(String path) {
        List<Map<?, ?>> maps = new ArrayList<Map<?, ?>>();
        Object list = get(path);
        if (list instanceof List) {
            for (Object value : (List<?>) list) {
                if (value instanceof Map) {
                    maps.add((Map<?, ?>) value);
                }
            }
        }
        return maps;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }
}
