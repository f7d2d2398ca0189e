package net.dradenex.pl3xrecipes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.dradenex.pl3xrecipes.recipe.Ingredient;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Static parsers that turn one config recipe map into Bukkit pieces. Each getter returns null on
 * any malformed entry after logging a debug line, and callers skip the recipe on null.
 */
public class Utils {
    
    /**
     * Get if this is an override recipe
     * 
     * @param recipe to get override from
     * @return true if override recipe is enabled
     */
    public static boolean isOverride(Pl3xRecipes plugin, Map<?, ?> recipe) {
        // A missing key means no override, so default server recipes for the same result stay in
        // place.
        if (!recipe.containsKey("override")) {
            return false;
        }
        try {
            // The cast only succeeds for a Boolean value. A quoted "true" in the config throws
            // ClassCastException and is treated as false.
            return (boolean) recipe.get("override");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Get the result of the recipe
     * 
     * @param recipe to get result from
     * @return the recipes finished result ItemStack
     */
    public static ItemStack getResult(Pl3xRecipes plugin, Map<?, ?> recipe) {
        // get the material name from config
        if (!recipe.containsKey("material")) {
            plugin.debug("&4Skipping Recipe! Material name not found.");
            return null; // material not found
        }
        // A non-string value throws ClassCastException here. It is not caught, so it escapes to
        // the caller.
        String materialEntry = (String) recipe.get("material");
        String matName = materialEntry;
        Short data = 0;
        // check for data
        if (materialEntry.indexOf(":") >= 0) {
            // Only the first two colon parts are read. For "WOOL:14:x" the name is WOOL, the data
            // is 14, and the rest is ignored.
            matName = materialEntry.split(":")[0];
            try {
                // Data must fit a short, from -32768 to 32767. "STONE:99999" fails here and the
                // recipe is skipped.
                data = Short.valueOf(materialEntry.split(":", -1)[1]);
            } catch (NumberFormatException e) {
                plugin.debug("&4Skipping Recipe! Material malformed. Data not a short.");
                return null; // data is malformed
            }
        }
        Material material = null;
        try {
            // Material.valueOf is case-sensitive and needs the exact enum constant name, so
            // "stone" is rejected.
            material = Material.valueOf(matName);
        } catch (Exception e) {
            plugin.debug("&4Skipping Recipe! Material name not valid material.");
            return null; // material is invalid
        }
        // check material is valid
        if (material == null) {
            plugin.debug("&4Skipping Recipe! Material name not valid material.");
            return null; // material is invalid
        }
        // create result item stack
        ItemStack resultItem = new ItemStack(material, 1, data);
        // check for custom name
        if (recipe.containsKey("name")) {
            plugin.debug("Adding custom name.");
            ItemMeta meta = resultItem.getItemMeta();
            // A non-string name throws ClassCastException here, and it is not caught.
            meta.setDisplayName(plugin.colorize((String) recipe.get("name")));
            resultItem.setItemMeta(meta);
        }
        // check for custom lore
        if (recipe.containsKey("lore")) {
            Object loreValue = recipe.get("lore");
            if (!(loreValue instanceof List)) {
                // A lore value that is not a list returns the item with any custom name already
                // applied. The lore is just dropped.
                return resultItem; // no custom lore
            }
            ArrayList<String> lore = new ArrayList<String>();
            List<?> loreList = (List<?>) loreValue;
            // Non-string lines are skipped silently. If every line is skipped, no lore is set.
            for (Object line : loreList) {
                if (line instanceof String) {
                    lore.add(plugin.colorize((String) line));
                }
            }
            if (!lore.isEmpty()) {
                plugin.debug("Adding custom lore.");
                ItemMeta meta = resultItem.getItemMeta();
                meta.setLore(lore);
                resultItem.setItemMeta(meta);
            }
        }
        // success
        return resultItem;
    }

    /**
     * Get the quantity of the resulting ItemStack
     * 
     * @param recipe to get quantity from
     * @return the quantity of the result
     */
    public static Integer getQuantity(Pl3xRecipes plugin, Map<?, ?> recipe) {
        // get the quantity from config
        if (!recipe.containsKey("quantity")) {
            plugin.debug("&4Skipping Recipe! Quantity not found.");
            return null; // no quantity
        }
        try {
            // Only an Integer passes the cast. A Long or a quoted number lands in the catch, and
            // the recipe is skipped.
            return (Integer) recipe.get("quantity");
        } catch (Exception e) {
            plugin.debug("&4Skipping Recipe! Quantity not an integer.");
            return null; // quantity not an integer
        }
    }

    /**
     * Get the shape of the recipe
     * 
     * @param recipe to get shape from
     * @return the 3 rows of the crafting recipe
     */
    public static List<String> getShape(Pl3xRecipes plugin, Map<?, ?> recipe) {
        // get the recipe shape from config
        if (!recipe.containsKey("shape")) {
            plugin.debug("&4Skipping Recipe! Shape not found.");
            return null; // shape not found
        }
        // check map value is a list
        Object shapeValue = recipe.get("shape");
        if (!(shapeValue instanceof List)) {
            plugin.debug("&4Skipping Recipe! Shape not a list.");
            return null; // shape not a list
        }
        // check it contains 3 elements
        List<?> rows = (List<?>) shapeValue;
        // Bukkit shaped recipes here always use a full 3x3 grid, so exactly three rows are
        // required.
        if (rows.size() != 3) {
            plugin.debug("&4Skipping Recipe! Shape list malformed. Wrong list size.");
            return null; // shape list malformed
        }
        // check each element is a string
        boolean notString = false;
        for (int i = 0; i < 3; i++) {
            if (!(rows.get(i) instanceof String)) {
                notString = true;
            }
        }
        if (notString) {
            plugin.debug("&4Skipping Recipe! Shape list malformed. Not string format.");
            return null; // shape list malformed
        }
        // check each element contains a string of 3 chars
        boolean not3 = false;
        for (int i = 0; i < 3; i++) {
            // Every row must be exactly three characters. Spaces count and mark empty slots, so "A
            // A" is valid.
            if (rows.get(i).toString().length() != 3) {
                not3 = true;
            }
        }
        if (not3) {
            plugin.debug("&4Skipping Recipe! Shape list malformed. Wrong row size.");
            return null; // shape list malformed
        }
        // create shape list
        List<String> shape = new ArrayList<String>();
        // This returns a fresh list of the three rows in config order. Row 0 is the top row.
        for (int i = 0; i < 3; i++) {
            shape.add((String) rows.get(i));
        }
        return shape;
    }

    /**
     * Get the list of Ingredients needed to craft the recipe
     * 
     * @param recipe to get ingredients from
     * @return the ingredients list for crafting
     */
    public static List<Ingredient> getShapedIngredients(Pl3xRecipes plugin, Map<?, ?> recipe) {
        // get the map of ingredients from config
        if (!recipe.containsKey("ingredients")) {
            plugin.debug("&4Skipping Recipe! Ingredients not found.");
            return null; // ingredients not found
        }
        // check if value is a map
        Object ingredientsValue = recipe.get("ingredients");
        if (!(ingredientsValue instanceof Map<?, ?>)) {
            plugin.debug("&4Skipping Recipe! Ingredients not a list.");
            return null; // ingredients not a map
        }
        Map<?, ?> map = (Map<?, ?>) ingredientsValue;
        // check map isnt empty
        if (map.isEmpty()) {
            plugin.debug("&4Skipping Recipe! Ingredients list is empty.");
            return null; // ingredients list empty
        }
        // create ingredients list
        List<Ingredient> ingredients = new ArrayList<Ingredient>();
        // loop through ingredients list
        for (Object key : map.keySet()) {
            // check that key is a string
            if (!(key instanceof String)) {
                plugin.debug("&4Skipping Recipe! Ingredients list malformed. Key not a string.");
                return null;
            }
            String keyString = (String) key;
            // check that key is a character
            if (keyString.length() != 1) {
                plugin.debug("&4Skipping Recipe! Ingredients list malformed. Key not a character.");
                return null;
            }
            Character c = keyString.charAt(0);
            // get the material entry from the value
            if (!(map.get(key) instanceof String)) {
                plugin.debug("&4Skipping Recipe! Ingredients list malformed. Value not a string.");
                return null;
            }
            String materialEntry = (String) map.get(key);
            // get the material name from config
            String matName = materialEntry;
            // Data here is parsed as Integer, not short as in getResult. It is passed on as
            // Ingredient raw data.
            Integer data = 0;
            // check for data
            if (materialEntry.indexOf(":") >= 0) {
                matName = materialEntry.split(":")[0];
                try {
                    data = Integer.valueOf(materialEntry.split(":", -1)[1]);
                } catch (NumberFormatException e) {
                    plugin.debug("&4Skipping Recipe! Ingredients list malformed. Data not an integer.");
                    return null; // data is malformed
                }
            }
            Material material = null;
            try {
                material = Material.valueOf(matName);
            } catch (Exception e) {
                plugin.debug("&4Skipping Recipe! Ingredients list malformed. Value not valid material.");
                return null; // material is invalid
            }
            // check material is valid
            if (material == null) {
                plugin.debug("&4Skipping Recipe! Ingredients list malformed. Value not valid material.");
                return null; // material is invalid
            }
            // add element to ingredients list
            ingredients.add(new Ingredient(c, material, data));
        }
        return ingredients;
    }

    /**
     * Get the list of Ingredients needed to craft the recipe
     * 
     * @param recipe to get ingredients from
     * @return the ingredients list for crafting
     */
    public static List<Ingredient> getShapelessIngredients(Pl3xRecipes plugin, Map<?, ?> recipe) {
        // get the map of ingredients from config
        if (!recipe.containsKey("ingredients")) {
            plugin.debug("&4Skipping Recipe! Ingredients not found.");
            return null; // ingredients not found
        }
        // check if value is a map
        Object ingredientsValue = recipe.get("ingredients");
        if (!(ingredientsValue instanceof Map<?, ?>)) {
            plugin.debug("&4Skipping Recipe! Ingredients not a list.");
            return null; // ingredients not a map
        }
        Map<?, ?> map = (Map<?, ?>) ingredientsValue;
        // check map isnt empty
        if (map.isEmpty()) {
            plugin.debug("&4Skipping Recipe! Ingredients list is empty.");
            return null; // ingredients list empty
        }
        // create ingredients list
        List<Ingredient> ingredients = new ArrayList<Ingredient>();
        // loop through ingredients list
        for (Object key : map.keySet()) {
            // check that key is a string
            if (!(key instanceof String)) {
                plugin.debug("&4Skipping Recipe! Ingredients list malformed. Key not a string.");
                return null;
            }
            String keyString = (String) key;
            // get the material name from config
            String matName = keyString;
            Integer data = 0;
            // check for data
            if (keyString.indexOf(":") >= 0) {
                matName = keyString.split(":")[0];
                try {
                    data = Integer.valueOf(keyString.split(":", -1)[1]);
                } catch (NumberFormatException e) {
                    plugin.debug("&4Skipping Recipe! Ingredients list malformed. Data not an integer.");
                    return null; // data is malformed
                }
            }
            Material material = null;
            try {
                material = Material.valueOf(matName);
            } catch (Exception e) {
                plugin.debug("&4Skipping Recipe! Ingredients list malformed. Key not valid material.");
                return null; // material is invalid
            }
            // check material is valid
            if (material == null) {
                plugin.debug("&4Skipping Recipe! Ingredients list malformed. Key not valid material.");
                return null; // material is invalid
            }
            // check that value is an integer
            Integer qty = 0;
            try {
                // Only an Integer value is accepted. Anything else fails the cast, and the recipe
                // is skipped.
                qty = (Integer) map.get(key);
            } catch (Exception e) {
                plugin.debug("&4Skipping Recipe! Ingredients list malformed. Value not an integer.");
                return null; // qty is not an integer
            }
            // add element to ingredients list
            ingredients.add(new Ingredient(qty, material, data));
        }
        return ingredients;
    }

    /**
     * Get the recipe source for a furnace
     * 
     * @param recipe to get source from
     * @return the recipes source item
     */
    public static Ingredient getFurnaceIngredient(Pl3xRecipes plugin, Map<?, ?> recipe) {
        // get the source from config
        if (!recipe.containsKey("source")) {
            plugin.debug("&4Skipping Recipe! Source not found.");
            return null; // source not found
        }
        // get the material name from config
        String sourceEntry = (String) recipe.get("source");
        String matName = sourceEntry;
        Integer data = 0;
        // check for data
        if (sourceEntry.indexOf(":") >= 0) {
            matName = sourceEntry.split(":")[0];
            try {
                data = Integer.valueOf(sourceEntry.split(":", -1)[1]);
            } catch (NumberFormatException e) {
                plugin.debug("&4Skipping Recipe! Source data not an integer.");
                return null; // data is malformed
            }
        }
        Material material = null;
        try {
            material = Material.valueOf(matName);
        } catch (Exception e) {
            plugin.debug("&4Skipping Recipe! Source not valid material.");
            return null; // material is invalid
        }
        // check material is valid
        if (material == null) {
            plugin.debug("&4Skipping Recipe! Source not valid material.");
            return null; // material is invalid
        }
        // success
        return new Ingredient(1, material, data);
    }

}
