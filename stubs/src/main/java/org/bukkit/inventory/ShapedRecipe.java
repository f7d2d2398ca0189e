/*
 * Stand-in for the Bukkit API, not Bukkit: a crafting recipe of rows of characters, each character
 * standing for one ingredient.
 */
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe implements Recipe {

    private final ItemStack result;
    private String[] rows = new String[0];
    private final Map<Character, ItemStack> ingredients = new HashMap<Character, ItemStack>();

    public ShapedRecipe(ItemStack result) {
        this.result = result;
    }

    /**
     * No check of row count or length here, unlike Bukkit, which throws.
     */
    public ShapedRecipe shape(String... shape) {
        rows = shape.clone();
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient, int raw) {
        ingredients.put(key, new ItemStack(ingredient, 1, (short) raw));
        return this;
    }

    public String[] getShape() {
        return rows.clone();
    }

    /**
     * @return each character of the shape to its ingredient, null where none is set
     */
    public Map<Character, ItemStack> getIngredientMap() {
        Map<Character, ItemStack> map = new LinkedHashMap<Character, ItemStack>();
        for (String row : rows) {
            for (char key : row.toCharArray()) {
                map.put(key, ingredients.get(key));
            }
        }
        return map;
    }

    @Override
    public ItemStack getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "shaped " + result + " [" + String.join("|", rows) + "] " + getIngredientMap();
    }
}
