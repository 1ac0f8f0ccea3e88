// Bukkit stand-in.
package org.bukkit.inventory;

import org.bukkit.*;

public class ShapelessRecipe {
    private final NamespacedKey key;
    private final ItemStack result;

    public ShapelessRecipe(NamespacedKey key, ItemStack result) { this.key = key; this.result = result.clone(); }
    // Crafting grids are not matched here; tests fire crafting events with the recipe.
    public void addIngredient(Material ingredient) { }
    public NamespacedKey getKey() { return key; }
    public ItemStack getResult() { return result.clone(); }
}
