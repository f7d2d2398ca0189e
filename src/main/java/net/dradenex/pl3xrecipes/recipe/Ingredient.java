package net.dradenex.pl3xrecipes.recipe;

import org.bukkit.Material;

/**
 * One ingredient of a config recipe: its material and raw data, with the shape character it
 * stands for in a shaped recipe, or its count in a shapeless or furnace recipe.
 */
public class Ingredient {

    /**
     * A shaped ingredient sets only id, and any other ingredient sets only quantity. Calling the
     * getter of the unset one unboxes null and throws NullPointerException.
     */
    private Character id;
    private Integer quantity;
    private Material material;
    /**
     * A null rawData likewise makes getRawData throw.
     */
    private Integer rawData;

    public Ingredient(Character id, Material material, Integer rawData) {
        this.id = id;
        this.material = material;
        this.rawData = rawData;
    }

    public Ingredient(Integer quantity, Material material, Integer rawData) {
        this.quantity = quantity;
        this.material = material;
        this.rawData = rawData;
    }

    /**
     * @return the shape character of a shaped ingredient
     */
    public char getId() {
        return id;
    }

    /**
     * @return the count of a shapeless or furnace ingredient
     */
    public int getQuantity() {
        return quantity;
    }

    /**
     * @return the ingredient's material
     */
    public Material getMaterial() {
        return material;
    }

    /**
     * @return the ingredient's data value
     */
    public int getRawData() {
        return rawData;
    }

}
