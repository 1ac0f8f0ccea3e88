// Bukkit stand-in.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.*;

public class ShapelessRecipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final List<Material> ingredients = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) { this.key = key; this.result = result.clone(); }
    public void addIngredient(Material ingredient) { ingredients.add(ingredient); }
    public NamespacedKey getKey() { return key; }
    public ItemStack getResult() { return result.clone(); }
}
