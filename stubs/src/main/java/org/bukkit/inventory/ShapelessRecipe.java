/*
 * Stand-in for the Bukkit API, not Bukkit: a crafting recipe of ingredients in any place.
 */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class ShapelessRecipe implements Recipe {

    private final ItemStack result;
    private final List<ItemStack> ingredients = new ArrayList<ItemStack>();

    public ShapelessRecipe(ItemStack result) {
        this.result = result;
    }

    /**
     * Unlike Bukkit, which throws once a recipe would pass nine ingredients, this stub adds any
     * count.
     */
    public ShapelessRecipe addIngredient(int count, Material ingredient, int rawdata) {
        for (int i = 0; i < count; i++) {
            ingredients.add(new ItemStack(ingredient, 1, (short) rawdata));
        }
        return this;
    }

    public List<ItemStack> getIngredientList() {
        return new ArrayList<ItemStack>(ingredients);
    }

    @Override
    public ItemStack getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "shapeless " + result + " " + ingredients;
    }
}
