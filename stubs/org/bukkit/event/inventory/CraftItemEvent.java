// Bukkit stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CraftItemEvent {
    private final Player whoClicked;
    private ItemStack currentItem;
    private boolean cancelled;

    public CraftItemEvent(Player whoClicked, ItemStack currentItem) { this.whoClicked = whoClicked; this.currentItem = currentItem; }
    public Player getWhoClicked() { return whoClicked; }
    public ItemStack getCurrentItem() { return currentItem; }
    public void setCurrentItem(ItemStack currentItem) { this.currentItem = currentItem; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
