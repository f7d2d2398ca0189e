package net.dradenex.pl3xrecipes;

import net.dradenex.pl3xrecipes.recipe.RecipeManager;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class. On enable it writes the default config when there is none and adds the
 * config recipes; on disable it takes them out again and puts overridden recipes back.
 */
public class Pl3xRecipes extends JavaPlugin {

    private RecipeManager recipeManager;

    @Override
    public void onEnable() {
        // Must come before the manager is created, because the manager reads the config as it
        // starts.
        saveDefaultConfig();
        // The manager loads the config recipes as it is created.
        recipeManager = new RecipeManager(this);
    }

    @Override
    public void onDisable() {
        // Takes the config recipes off and puts back what overrides removed, so the next enable
        // starts from the server's own recipes.
        recipeManager.clearRecipes();
    }

    /**
     * Log a message while debug-mode is on in the config
     * 
     * @param message to log, with & colour codes
     */
    public void debug(String message) {
        if (getConfig().getBoolean("debug-mode")) {
            getLogger().info(colorize(message));
        }
    }

    /**
     * Translate & colour codes
     * 
     * @param string to translate
     * @return the string with its colour codes translated
     */
    public String colorize(String string) {
        return ChatColor.translateAlternateColorCodes('&', string);
    }

}
