/*
 * Loads the plug-in through JavaPluginLoader against a fresh Server, with each test's own
 * config.yml in a temporary plugins folder, then checks the server's recipe list in order. JUnit
 * builds a new instance per test, so each one gets its own Server, loader and log list. start must
 * run before any check. A disablePlugin then enablePlugin pair acts as a reload: enablePlugin
 * clears the cached config, so a file rewritten in between is read afresh.
 */
package net.dradenex.pl3xrecipes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads the plug-in through the stand-in server as the example start does, with a config.yml of
 * each test's own in a temporary plugins folder, and checks the server's recipes.
 */
public class Pl3xRecipesTest {

    /**
     * TemporaryFolder gives each test a new, empty plugins root and deletes it afterwards, so no
     * config.yml carries over between tests.
     */
    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();

    /**
     * Creating the Server makes it Bukkit's current server, so recipes added through Bukkit land
     * in this list.
     */
    private final Server server = new Server();
    private final JavaPluginLoader loader = new JavaPluginLoader(server);
    /**
     * Logger.getLogger returns one shared instance per name, so this should be the logger the
     * loader hands the plug-in, provided plugin.yml names it Pl3xRecipes as the data folder path
     * here assumes.
     */
    private final Logger logger = Logger.getLogger("Pl3xRecipes");
    /**
     * Messages arrive already colorized, so they hold § codes rather than &.
     */
    private final List<String> log = new ArrayList<String>();
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    private Pl3xRecipes plugin;

    @Before
    public void listen() {
        // Keeps debug lines off the console; the logger is JVM-wide, so the After method must
        // remove the handler or handlers would pile up across tests.
        logger.setUseParentHandlers(false);
        logger.addHandler(handler);
    }

    @After
    public void stopListening() {
        logger.removeHandler(handler);
    }

    /** Writes the config into the data folder unless it is null, then loads and enables the plug-in. */
    private void start(String config) throws Exception {
        // With null the folder stays empty, so saveDefaultConfig copies the bundled config.yml in.
        if (config != null) {
            write(config);
        }
        // loadPlugin puts the data folder at plugins root plus the plug-in name, which must match
        // the path write uses.
        plugin = (Pl3xRecipes) loader.loadPlugin(plugins.getRoot());
        loader.enablePlugin(plugin);
    }

    private void write(String config) throws Exception {
        File file = new File(plugins.getRoot(), "Pl3xRecipes/config.yml");
        file.getParentFile().mkdirs();
        // Replaces an existing file, so a test can rewrite the config before re-enabling.
        Files.writeString(file.toPath(), config);
    }

    private List<Recipe> recipes() {
        List<Recipe> recipes = new ArrayList<Recipe>();
        // Copies into a snapshot; the iterator walks the server's list in the order recipes were
        // added.
        for (Iterator<Recipe> it = server.recipeIterator(); it.hasNext();) {
            recipes.add(it.next());
        }
        return recipes;
    }

    private static ItemStack stack(Material material, int amount, int data) {
        return new ItemStack(material, amount, (short) data);
    }

    /**
     * Returns a new object each call, and ShapedRecipe defines no equals, so contains and list
     * checks match only this exact instance.
     */
    private static ShapedRecipe torches() {
        return new ShapedRecipe(stack(Material.TORCH, 4, 0)).shape(" C ", " S ", "   ")
                .setIngredient('C', Material.COAL, 0).setIngredient('S', Material.STICK, 0);
    }

    @Test
    public void firstStartWritesTheDefaultConfigAndAddsItsRecipes() throws Exception {
        start(null);
        try (InputStream bundled = getClass().getResourceAsStream("/config.yml")) {
            // Byte-for-byte equality shows the jar resource was copied unchanged.
            assertArrayEquals(bundled.readAllBytes(),
                    Files.readAllBytes(new File(plugins.getRoot(), "Pl3xRecipes/config.yml").toPath()));
        }
        List<Recipe> recipes = recipes();
        // The default config gives one recipe of each kind, in the order shaped, shapeless,
        // furnace.
        assertEquals(3, recipes.size());
        assertTrue(recipes.get(0) instanceof ShapedRecipe);
        assertTrue(recipes.get(1) instanceof ShapelessRecipe);
        assertTrue(recipes.get(2) instanceof FurnaceRecipe);
    }

    @Test
    public void shapedEntryBecomesAShapedRecipe() throws Exception {
        start("""
                recipes:
                  shaped:
                  - material: 'WOOL:14'
                    quantity: 3
                    name: '&cRed'
                    lore: ['&7One', '&lTwo']
                    shape: ['A A', 'ABA', 'A A']
                    ingredients: {A: 'WOOL:1', B: 'INK_SACK:4'}
                """);
        // 'WOOL:14' gives material WOOL with data 14, and quantity 3 gives the amount; '&cRed'
        // must come out as "§cRed".
        ItemStack result = stack(Material.WOOL, 3, 14);
        ItemMeta meta = result.getItemMeta();
        meta.setDisplayName("§cRed");
        meta.setLore(List.of("§7One", "§lTwo"));
        result.setItemMeta(meta);
        Map<Character, ItemStack> ingredients = new HashMap<Character, ItemStack>();
        ingredients.put('A', stack(Material.WOOL, 1, 1));
        ingredients.put('B', stack(Material.INK_SACK, 1, 4));
        // getIngredientMap maps every character of the shape, so the space in 'A A' appears with a
        // null ingredient.
        ingredients.put(' ', null);

        ShapedRecipe recipe = (ShapedRecipe) recipes().get(0);
        assertEquals(1, recipes().size());
        // ItemStack equality includes the meta, so a missing name or lore fails here.
        assertEquals(result, recipe.getResult());
        assertArrayEquals(new String[] { "A A", "ABA", "A A" }, recipe.getShape());
        assertEquals(ingredients, recipe.getIngredientMap());
    }

    @Test
    public void shapelessEntryBecomesAShapelessRecipe() throws Exception {
        start("""
                recipes:
                  shapeless:
                  - material: STRING
                    quantity: 2
                    ingredients: {WOOL: 2, 'INK_SACK:1': 1}
                """);
        ShapelessRecipe recipe = (ShapelessRecipe) recipes().get(0);
        assertEquals(stack(Material.STRING, 2, 0), recipe.getResult());
        // WOOL: 2 expands to two WOOL stacks, then INK_SACK data 1 once; list order follows the
        // YAML map order.
        assertEquals(List.of(stack(Material.WOOL, 1, 0), stack(Material.WOOL, 1, 0),
                stack(Material.INK_SACK, 1, 1)), recipe.getIngredientList());
    }

    @Test
    public void furnaceEntryBecomesAFurnaceRecipe() throws Exception {
        start("""
                recipes:
                  furnace:
                  - material: 'COAL:1'
                    source: 'LOG:2'
                """);
        FurnaceRecipe recipe = (FurnaceRecipe) recipes().get(0);
        // With no quantity the furnace result has amount 1, and 'LOG:2' becomes a LOG input with
        // data 2.
        assertEquals(stack(Material.COAL, 1, 1), recipe.getResult());
        assertEquals(stack(Material.LOG, 1, 2), recipe.getInput());
    }

    @Test
    public void overrideTakesTheServersRecipeOffUntilDisable() throws Exception {
        ShapedRecipe own = torches();
        ShapedRecipe charcoal = torches().setIngredient('C', Material.COAL, 1);
        server.addRecipe(own);
        server.addRecipe(charcoal);
        String config = """
                recipes:
                  shaped:
                  - {material: TORCH, quantity: 2, shape: ['C  ', 'S  ', '   '], ingredients: {C: COAL, S: STICK}}
                  shapeless:
                  - material: TORCH
                    quantity: 1
                    ingredients: {COAL: 1, STICK: 1}
                    override: %s
                """;
        start(config.formatted("true"));
        assertFalse(recipes().contains(own));
        // 2 means both server torch recipes went, own and charcoal alike, leaving only the
        // config's shaped and shapeless ones.
        assertEquals(2, recipes().size());
        loader.disablePlugin(plugin);
        // Disable restores both server recipes in their first order and removes the config's.
        assertEquals(List.of(own, charcoal), recipes());

        // The same plug-in object is re-enabled, and enablePlugin clears the cached config, so
        // this rewritten file is what gets read.
        write(config.formatted("false"));
        loader.enablePlugin(plugin);
        assertTrue(recipes().contains(own));
        // Without override: 2 server recipes plus 2 config recipes.
        assertEquals(4, recipes().size());
    }

    @Test
    public void disableTakesThePluginsRecipesOffAndEnableLoadsTheEditedConfig() throws Exception {
        FurnaceRecipe own = new FurnaceRecipe(stack(Material.STONE, 1, 0), Material.COBBLESTONE, 0);
        server.addRecipe(own);
        start(null);
        // The server's one recipe plus the default config's three.
        assertEquals(4, recipes().size());
        loader.disablePlugin(plugin);
        assertEquals(List.of(own), recipes());

        write("""
                recipes:
                  furnace:
                  - material: GLASS
                    source: SAND
                """);
        loader.enablePlugin(plugin);
        assertEquals(2, recipes().size());
        // Index 1 shows the config recipe is added after the server's own.
        assertEquals(stack(Material.GLASS, 1, 0), recipes().get(1).getResult());
    }

    @Test
    public void malformedEntriesAreSkippedAndLoggedOnlyInDebugMode() throws Exception {
        // Only the second entry is valid: the first shape has two rows, TORCHES is not a material
        // and the last entry lacks quantity.
        String config = """
                debug-mode: %s
                recipes:
                  shaped:
                  - {material: TORCH, quantity: 1, shape: ['C  ', 'S  '], ingredients: {C: COAL, S: STICK}}
                  - {material: TORCH, quantity: 1, shape: ['C  ', 'S  ', '   '], ingredients: {C: COAL, S: STICK}}
                  shapeless:
                  - {material: TORCHES, quantity: 1, ingredients: {COAL: 1}}
                  - {material: STICK, ingredients: {WOOD: 1}}
                """;
        start(config.formatted("true"));
        assertEquals(1, recipes().size());
        // The debug text's &4 prefix is translated to §4.
        assertTrue(log.contains("§4Skipping Recipe! Shape list malformed. Wrong list size."));
        assertTrue(log.contains("§4Skipping Recipe! Material name not valid material."));
        assertTrue(log.contains("§4Skipping Recipe! Quantity not found."));
        loader.disablePlugin(plugin);

        log.clear();
        write(config.formatted("false"));
        loader.enablePlugin(plugin);
        assertEquals(1, recipes().size());
        // With debug-mode false the same entries are still skipped, but nothing is logged.
        assertEquals(List.of(), log);
    }

    @Test
    public void utilsRejectsMalformedValues() throws Exception {
        // Utils needs an enabled plug-in for its debug calls; debug-mode false keeps them silent.
        start("debug-mode: false\n");
        // Each malformed value gives null: a non-numeric data part, a lowercase name, a quantity
        // given as a string, a middle row of two characters, a two-character key, a count given as
        // a string, non-numeric source data.
        assertNull(Utils.getResult(plugin, Map.of("material", "STONE:x")));
        assertNull(Utils.getResult(plugin, Map.of("material", "stone")));
        assertNull(Utils.getQuantity(plugin, Map.of("quantity", "3")));
        assertNull(Utils.getShape(plugin, Map.of("shape", List.of("AAA", "AA", "AAA"))));
        assertNull(Utils.getShapedIngredients(plugin, Map.of("ingredients", Map.of("AB", "STONE"))));
        assertNull(Utils.getShapelessIngredients(plugin, Map.of("ingredients", Map.of("STONE", "2"))));
        assertNull(Utils.getFurnaceIngredient(plugin, Map.of("source", "LOG:x")));
        // Only a real boolean counts; the string "true" is read as false.
        assertFalse(Utils.isOverride(plugin, Map.of("override", "true")));

        ItemStack named = stack(Material.STONE, 1, 0);
        ItemMeta meta = named.getItemMeta();
        meta.setDisplayName("§aRock");
        named.setItemMeta(meta);
        // A lore given as a plain string instead of a list is dropped while the name is kept, so
        // the expected stack carries a name but no lore.
        assertEquals(named, Utils.getResult(plugin, Map.of("material", "STONE", "name", "&aRock", "lore", "&7one")));
    }

    @Test
    public void removeRecipeLeavesServerRecipesOfAnotherShapeOrList() throws Exception {
        ShapedRecipe ownShaped = torches();
        ShapelessRecipe ownShapeless = new ShapelessRecipe(stack(Material.TORCH, 4, 0))
                .addIngredient(1, Material.COAL, 0).addIngredient(1, Material.STICK, 0);
        ShapedRecipe twoRows = new ShapedRecipe(stack(Material.TORCH, 4, 0)).shape("C", "S")
                .setIngredient('C', Material.COAL, 0).setIngredient('S', Material.STICK, 0);
        server.addRecipe(ownShaped);
        server.addRecipe(twoRows);
        server.addRecipe(ownShapeless);
        start("""
                recipes:
                  shaped:
                  - {material: TORCH, quantity: 4, shape: ['C  ', 'S  ', '   '], ingredients: {C: COAL, S: STICK}}
                  shapeless:
                  - {material: TORCH, quantity: 4, ingredients: {COAL: 2}}
                """);
        // 3 server recipes plus 2 from the config; none was overridden.
        assertEquals(5, recipes().size());
        loader.disablePlugin(plugin);
        // Disable removes only the plug-in's own recipes, leaving server torch recipes of another
        // shape, row count or ingredient list.
        assertEquals(List.of(ownShaped, twoRows, ownShapeless), recipes());
    }
}
