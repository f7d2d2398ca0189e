/*
 * Stand-in for the Bukkit API, not Bukkit: a smelting recipe from one input.
 */
package org.bukkit.inventory;

import org.bukkit.Material;

public class FurnaceRecipe implements Recipe {

    private final ItemStack result;
    private final ItemStack input;

    public FurnaceRecipe(ItemStack result, Material source, int data) {
        this.result = result;
        this.input = new ItemStack(source, 1, (short) data);
    }

    public ItemStack getInput() {
        return input;
    }

    @Override
    public ItemStack getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "furnace " + result + " from " + input;
    }
}
