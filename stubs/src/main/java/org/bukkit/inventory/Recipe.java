/*
 * Stand-in for the Bukkit API, not Bukkit: a recipe of any kind.
 */
package org.bukkit.inventory;

public interface Recipe {

    ItemStack getResult();
}
