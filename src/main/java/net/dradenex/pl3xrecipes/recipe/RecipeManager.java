package net.dradenex.pl3xrecipes.recipe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.dradenex.pl3xrecipes.Pl3xRecipes;
import net.dradenex.pl3xrecipes.Utils;

import org.bukkit.Bukkit;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

/**
 * Registers config recipes with Bukkit and tracks them so they can be removed on reload. Default
 * recipes displaced by an override are kept in savedOverrides so they can be put back.
 */
public class RecipeManager {

    private Pl3xRecipes plugin;

    /**
     * Only recipes that Bukkit accepted are stored here. removeRecipe ignores anything not listed.
     */
    private List<ShapedRecipe> shapedRecipes = new ArrayList<ShapedRecipe>();
    private List<ShapelessRecipe> shapelessRecipes = new ArrayList<ShapelessRecipe>();
    private List<FurnaceRecipe> furnaceRecipes = new ArrayList<FurnaceRecipe>();

    /**
     * Entries are added on every override and removed as they are put back. restoreOverride
     * returns the first entry whose result material matches.
     */
    private List<Recipe> savedOverrides = new ArrayList<Recipe>();

    public RecipeManager(Pl3xRecipes plugin) {
        this.plugin = plugin;
        // The constructor reads the config and registers recipes immediately.
        loadRecipes();
    }

    public void addRecipe(ItemStack item, List<Ingredient> ingredients, List<String> shape,
            boolean override) {
        ShapedRecipe recipe = new ShapedRecipe(item);
        if (override) {
            // The override runs before the new recipe is added. Running it afterwards would remove
            // our own recipe too, since matching is by result material alone.
            overrideRecipe(recipe.getResult());
        }
        // Needs exactly three rows. Utils.getShape guarantees that.
        recipe.shape(new String[] { shape.get(0), shape.get(1), shape.get(2) });
        for (Ingredient ingredient : ingredients) {
            recipe.setIngredient(ingredient.getId(), ingredient.getMaterial(),
                    ingredient.getRawData());
        }
        if (Bukkit.addRecipe(recipe)) {
            shapedRecipes.add(recipe);
        }
    }

    public void addRecipe(ItemStack item, List<Ingredient> ingredients, boolean override) {
        ShapelessRecipe recipe = new ShapelessRecipe(item);
        if (override) {
            overrideRecipe(recipe.getResult());
        }
        for (Ingredient ingredient : ingredients) {
            recipe.addIngredient(ingredient.getQuantity(), ingredient.getMaterial(),
                    ingredient.getRawData());
        }
        if (Bukkit.addRecipe(recipe)) {
            shapelessRecipes.add(recipe);
        }
    }

    public void addRecipe(ItemStack item, Ingredient ingredient, boolean override) {
        FurnaceRecipe recipe = new FurnaceRecipe(item, ingredient.getMaterial(),
                ingredient.getRawData());
        if (override) {
            overrideRecipe(recipe.getResult());
        }
        if (Bukkit.addRecipe(recipe)) {
            furnaceRecipes.add(recipe);
        }
    }

    public void overrideRecipe(ItemStack result) {
        Iterator<Recipe> it = plugin.getServer().recipeIterator();
        while (it.hasNext()) {
            final Recipe chkRecipe = it.next();
            // Every server recipe with the same result material is removed, whatever its data,
            // shape or type, except this plugin's own. That includes shaped, shapeless and furnace
            // recipes.
            if (chkRecipe.getResult().getType().equals(result.getType())
                    && !shapedRecipes.contains(chkRecipe) && !shapelessRecipes.contains(chkRecipe)
                    && !furnaceRecipes.contains(chkRecipe)) {
                plugin.debug("Overriding default recipe!");
                it.remove();
                savedOverrides.add(chkRecipe);
            }
        }
    }

    public void removeRecipe(ShapedRecipe recipe) {
        if (!shapedRecipes.contains(recipe)) {
            return; // this recipe is not from our plugin
        }
        Iterator<Recipe> it = plugin.getServer().recipeIterator();
        Recipe restore = null;
        while (it.hasNext()) {
            final Recipe chkRecipe = it.next();
            if (!(chkRecipe instanceof ShapedRecipe)) {
                continue; // recipe type does not match
            }
            if (!recipe.getResult().getType().equals(chkRecipe.getResult().getType())) {
                continue; // recipe result type does not match
            }
            Map<Character, ItemStack> ownIngredients = recipe.getIngredientMap();
            Map<Character, ItemStack> chkIngredients = ((ShapedRecipe) chkRecipe).getIngredientMap();
            // This only checks that every server ingredient appears among ours. The slot-by-slot
            // loop below confirms the exact layout.
            if (!ownIngredients.values().containsAll(chkIngredients.values())) {
                continue; // recipe ingredient materials dont match
            }
            String[] shapeRows = recipe.getShape();
            String shapeString = shapeRows[0] + shapeRows[1] + shapeRows[2];
            String[] chkShapeRows = ((ShapedRecipe) chkRecipe).getShape();
            String chkShapeString = String.join("", chkShapeRows);
            if (chkShapeString.length() != shapeString.length()) {
                continue; // recipe shape size does not match
            }
            boolean skip = false;
            // This walks all nine slots in row-major order. A slot matches if both are empty or
            // both hold equal ItemStacks.
            for (int i = 0; i < shapeString.length(); i++) {
                if (ownIngredients.get(shapeString.charAt(i)) == null) {
                    if (chkIngredients.get(chkShapeString.charAt(i)) == null) {
                        continue; // both slots are null, continue
                    }
                    skip = true;
                    break; // own slot null, chk is not, not the same recipe
                } else if (chkIngredients.get(chkShapeString.charAt(i)) == null) {
                    skip = true;
                    break; // chk slot null, own is not, not the same recipe
                }
                if (!ownIngredients.get(shapeString.charAt(i)).equals(
                        chkIngredients.get(chkShapeString.charAt(i)))) {
                    skip = true;
                    break; // character is different, not the same recipe
                }
            }
            if (skip) {
                continue; // continue to next recipe
            }
            // found a match
            restore = restoreOverride(recipe);
            it.remove(); // remove the recipe
            plugin.debug("Removed Shaped Recipe: " + recipe.getResult().getType().toString());
        }
        while (restore != null) {
            plugin.debug("Restoring overriden recipe.");
            Bukkit.addRecipe(restore);
            savedOverrides.remove(restore);
            restore = restoreOverride(recipe);
        }
    }

    public void removeRecipe(ShapelessRecipe recipe) {
        if (!shapelessRecipes.contains(recipe)) {
            return; // this recipe is not from our plugin
        }
        Iterator<Recipe> it = plugin.getServer().recipeIterator();
        Recipe restore = null;
        while (it.hasNext()) {
            final Recipe chkRecipe = it.next();
            if (!(chkRecipe instanceof ShapelessRecipe)) {
                continue; // recipe type does not match
            }
            if (!recipe.getResult().getType().equals(chkRecipe.getResult().getType())) {
                continue; // recipe result type does not match
            }
            // List equality depends on ingredient order, so the same items in a different order do
            // not match.
            if (recipe.getIngredientList().equals(
                    ((ShapelessRecipe) chkRecipe).getIngredientList())) {
                // found a match
                restore = restoreOverride(recipe);
                it.remove(); // remove the recipe
                plugin.debug("Removed Shapeless Recipe: " + recipe.getResult().getType().toString());
            }
        }
        while (restore != null) {
            plugin.debug("Restoring overriden recipe.");
            Bukkit.addRecipe(restore);
            savedOverrides.remove(restore);
            restore = restoreOverride(recipe);
        }
    }

    public void removeRecipe(FurnaceRecipe recipe) {
        if (!furnaceRecipes.contains(recipe)) {
            return; // this recipe is not from our plugin
        }
        Iterator<Recipe> it = plugin.getServer().recipeIterator();
        Recipe restore = null;
        while (it.hasNext()) {
            final Recipe chkRecipe = it.next();
            if (!(chkRecipe instanceof FurnaceRecipe)) {
                continue; // recipe type does not match
            }
            if (!recipe.getResult().getType().equals(chkRecipe.getResult().getType())) {
                continue; // recipe result type does not match
            }
            // Furnace matching compares only input and result materials, not data values.
            if (recipe.getInput().getType().equals(((FurnaceRecipe) chkRecipe).getInput().getType())) {
                // found a match
                restore = restoreOverride(recipe);
                it.remove(); // remove the recipe
                plugin.debug("Removed Furnace Recipe: " + recipe.getResult().getType().toString());
            }
        }
        while (restore != null) {
            plugin.debug("Restoring overriden recipe.");
            Bukkit.addRecipe(restore);
            savedOverrides.remove(restore);
            restore = restoreOverride(recipe);
        }
    }

    private Recipe restoreOverride(Recipe recipe) {
        for (Recipe override : savedOverrides) {
            if (override.getResult().getType().equals(recipe.getResult().getType())) {
                return override;
            }
        }
        return null;
    }

    public void loadRecipes() {
        plugin.debug("Adding recipes to Bukkit...");
        loadShapedRecipes();
        loadShapelessRecipes();
        loadFurnaceRecipes();
    }

    private void loadShapedRecipes() {
        // get config shaped recipe list
        List<Map<?, ?>> shaped = plugin.getConfig().getMapList("recipes.shaped");
        if (shaped == null || shaped.isEmpty()) {
            return; // no recipes to load
        }
        // loop through all shaped recipes
        for (Map<?, ?> recipe : shaped) {
            // get the recipes result item
            ItemStack result = Utils.getResult(plugin, recipe);
            if (result == null) {
                continue; // result is malformed
            }
            // get the result quantity
            Integer quantity = Utils.getQuantity(plugin, recipe);
            if (quantity == null) {
                continue; // quantity is malformed
            }
            // get the recipe 3 row shape
            List<String> shape = Utils.getShape(plugin, recipe);
            if (shape == null) {
                continue; // shape is malformed
            }
            // get the list of ingredients to craft recipe
            List<Ingredient> ingredients = Utils.getShapedIngredients(plugin, recipe);
            if (ingredients == null || ingredients.isEmpty()) {
                continue; // ingredients malformed
            }
            // set item quantity
            if (quantity > 1) {
                result.setAmount(quantity);
            }
            // add recipe to server
            addRecipe(result, ingredients, shape, Utils.isOverride(plugin, recipe));
            // successfully added!
            plugin.debug("Shaped Recipe Added: " + result.getType().toString());
        }
    }

    private void loadShapelessRecipes() {
        // get config shapeless recipe list
        List<Map<?, ?>> shapeless = plugin.getConfig().getMapList("recipes.shapeless");
        if (shapeless == null || shapeless.isEmpty()) {
            return; // no recipes to load
        }
        // loop through all shapeless recipes
        for (Map<?, ?> recipe : shapeless) {
            // get the recipes result item
            ItemStack result = Utils.getResult(plugin, recipe);
            if (result == null) {
                continue; // result is malformed
            }
            // get the result quantity
            Integer quantity = Utils.getQuantity(plugin, recipe);
            if (quantity == null) {
                continue; // quantity is malformed
            }
            // get the list of ingredients to craft recipe
            List<Ingredient> ingredients = Utils.getShapelessIngredients(plugin, recipe);
            if (ingredients == null || ingredients.isEmpty()) {
                continue; // ingredients malformed
            }
            // set item quantity
            if (quantity > 1) {
                result.setAmount(quantity);
            }
            // add recipe to server
            addRecipe(result, ingredients, Utils.isOverride(plugin, recipe));
            // successfully added!
            plugin.debug("Shapeless Recipe Added: " + result.getType().toString());
        }
    }

    private void loadFurnaceRecipes() {
        // get config furnace recipe list
        List<Map<?, ?>> furnace = plugin.getConfig().getMapList("recipes.furnace");
        if (furnace == null || furnace.isEmpty()) {
            return; // no recipes to load
        }
        // loop through all furnace recipes
        for (Map<?, ?> recipe : furnace) {
            // get the recipes result item
            ItemStack result = Utils.getResult(plugin, recipe);
            if (result == null) {
                continue; // result is malformed
            }
            // get recipe source item
            Ingredient ingredient = Utils.getFurnaceIngredient(plugin, recipe);
            if (ingredient == null) {
                continue; // ingredient is malformed
            }
            // add recipe to server
            addRecipe(result, ingredient, Utils.isOverride(plugin, recipe));
            // successfully added!
            plugin.debug("Furnace Recipe Added: " + result.getType().toString());
        }
    }

    public void clearRecipes() {
        plugin.debug("Removing recipes from Bukkit...");
        // Each list is emptied through its own iterator. removeRecipe needs the entry still
        // listed, so removal happens after the call.
        for (Iterator<ShapedRecipe> it = shapedRecipes.iterator(); it.hasNext();) {
            removeRecipe(it.next());
            it.remove();
        }
        for (Iterator<ShapelessRecipe> it = shapelessRecipes.iterator(); it.hasNext();) {
            removeRecipe(it.next());
            it.remove();
        }
        for (Iterator<FurnaceRecipe> it = furnaceRecipes.iterator(); it.hasNext();) {
            removeRecipe(it.next());
            it.remove();
        }
        // The lists are already empty after the loops. These clears are a no-op.
        shapedRecipes.clear();
        shapelessRecipes.clear();
        furnaceRecipes.clear();
    }

}
