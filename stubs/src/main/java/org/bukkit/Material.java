/*
 * Stand-in for the Bukkit API, not Bukkit: the item materials, by Bukkit's names, that the default
 * config, the example and the tests use, and a few common ones.
 */
package org.bukkit;

public enum Material {
    AIR, STONE, COBBLESTONE, DIRT, LOG, WOOD, STICK, TORCH, COAL, IRON_INGOT, GOLD_INGOT, DIAMOND,
    WOOL, INK_SACK, STRING, LEATHER, SADDLE, GLASS, SAND
}
