// Bukkit stand-in.
package org.bukkit.event.inventory;

import org.bukkit.inventory.*;

public class PrepareGrindstoneEvent {
    private final Inventory inventory;
    private ItemStack result;

    public PrepareGrindstoneEvent(Inventory inventory, ItemStack result) { this.inventory = inventory; this.result = result; }
    public Inventory getInventory() { return inventory; }
    public ItemStack getResult() { return result; }
    public void setResult(ItemStack result) { this.result = result; }
}
