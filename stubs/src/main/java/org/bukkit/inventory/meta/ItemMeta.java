/*
 * Stand-in for the Bukkit API, not Bukkit: an item's display name and lore.
 */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Bukkit's ItemMeta is an interface the server implements; this stub is a class with only name and
 * lore.
 */
public class ItemMeta implements Cloneable {

    private String displayName;
    private List<String> lore;

    public void setDisplayName(String name) {
        displayName = name;
    }

    public void setLore(List<String> lines) {
        lore = lines == null ? null : new ArrayList<String>(lines);
    }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta && Objects.equals(displayName, ((ItemMeta) other).displayName)
                && Objects.equals(lore, ((ItemMeta) other).lore);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore);
    }

    @Override
    public String toString() {
        return (displayName == null ? "" : " named " + displayName) + (lore == null ? "" : " lore " + lore);
    }
}
