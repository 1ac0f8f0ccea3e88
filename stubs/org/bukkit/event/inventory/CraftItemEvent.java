// Bukkit stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.*;

public class CraftItemEvent {
    private final Player whoClicked;
    private final boolean shiftClick;
    /**
     * Its result slot stays null here; in Bukkit it holds the crafted item.
     */
    private final Inventory inventory = new Inventory(9);
    private ItemStack currentItem;
    private boolean cancelled;

    public CraftItemEvent(Player whoClicked, ItemStack currentItem, boolean shiftClick, ItemStack... matrix) { this.whoClicked = whoClicked; this.currentItem = currentItem; this.shiftClick = shiftClick; inventory.addItem(matrix); }
    public Player getWhoClicked() { return whoClicked; }
    public boolean isShiftClick() { return shiftClick; }
    public Inventory getInventory() { return inventory; }
    public ItemStack getCurrentItem() { return currentItem; }
    public void setCurrentItem(ItemStack currentItem) { this.currentItem = currentItem; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
