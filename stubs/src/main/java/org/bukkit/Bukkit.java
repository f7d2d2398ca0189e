/*
 * Stand-in for the Bukkit API, not Bukkit: the static door to the current server.
 */
package org.bukkit;

import org.bukkit.inventory.Recipe;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    /**
     * Replaces any earlier server; Bukkit throws instead.
     */
    static void setServer(Server current) {
        server = current;
    }

    public static boolean addRecipe(Recipe recipe) {
        return server.addRecipe(recipe);
    }
}
