/*
 * Stand-in for the Minecraft server, not the server: it keeps the server's recipes in a list, and
 * becomes the current server of Bukkit as it is created.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.inventory.Recipe;

public class Server {

    private final List<Recipe> recipes = new ArrayList<Recipe>();

    public Server() {
        Bukkit.setServer(this);
    }

    public boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }

    /**
     * @return the server's recipes; the iterator's remove takes one off the server
     */
    public Iterator<Recipe> recipeIterator() {
        return recipes.iterator();
    }
}
