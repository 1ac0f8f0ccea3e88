// Bukkit stand-in.
package org.bukkit.event.inventory;

import org.bukkit.inventory.*;

public class PrepareItemCraftEvent {
    private final ShapelessRecipe recipe;
    private final Inventory inventory = new Inventory(9);

    // The result slot starts with the recipe's result.
    public PrepareItemCraftEvent(ShapelessRecipe recipe) { this.recipe = recipe; inventory.setResult(recipe.getResult()); }
    public ShapelessRecipe getRecipe() { return recipe; }
    public Inventory getInventory() { return inventory; }
}
