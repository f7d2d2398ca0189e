/*
 * Stand-in for the Bukkit API, not Bukkit: a stack of items of one material, data value and meta.
 */
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private int amount;
    private final short data;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type, int amount, short data) {
        this.type = type;
        this.amount = amount;
        this.data = data;
    }

    public Material getType() {
        return type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * @return a copy of the meta; setItemMeta puts a changed one back
     */
    public ItemMeta getItemMeta() {
        // Gives a meta for AIR too, where Bukkit gives null.
        return meta.clone();
    }

    public void setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta.clone();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemStack)) {
            return false;
        }
        ItemStack stack = (ItemStack) other;
        return type == stack.type && amount == stack.amount && data == stack.data && meta.equals(stack.meta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, data, meta);
    }

    @Override
    public String toString() {
        return type + ":" + data + " x" + amount + meta;
    }
}
