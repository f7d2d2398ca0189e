/*
 * Stand-in for the Minecraft server, not the server: an example that does the server's part. It
 * gives the server one recipe of its own, loads the plug-in from its plugin.yml with plugins/ as
 * the plugins folder, and prints the server's recipes after enable, reload and stop.
 */
package org.bukkit;

import java.io.File;
import java.util.Iterator;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class ExampleServer {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Server server = new Server();
        ShapedRecipe torches = new ShapedRecipe(new ItemStack(Material.TORCH, 4, (short) 0));
        server.addRecipe(torches.shape(" C ", " S ", "   ").setIngredient('C', Material.COAL, 0)
                .setIngredient('S', Material.STICK, 0));
        JavaPluginLoader loader = new JavaPluginLoader(server);
        JavaPlugin plugin = loader.loadPlugin(new File("plugins"));
        loader.enablePlugin(plugin);
        print(server, "enabled");
        loader.disablePlugin(plugin);
        // A reload here re-enables the same plug-in object, whereas Bukkit's reload makes new
        // plug-in instances.
        loader.enablePlugin(plugin);
        print(server, "reloaded");
        loader.disablePlugin(plugin);
        print(server, "stopped");
    }

    private static void print(Server server, String state) {
        System.out.println("Server recipes, plug-in " + state + ":");
        for (Iterator<Recipe> it = server.recipeIterator(); it.hasNext();) {
            System.out.println("  " + it.next());
        }
    }
}
