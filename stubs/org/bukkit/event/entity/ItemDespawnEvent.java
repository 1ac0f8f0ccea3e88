// Bukkit stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;

/**
 * Not cancellable here, unlike Bukkit.
 */
public class ItemDespawnEvent {
    private final Item item;

    public ItemDespawnEvent(Item item) { this.item = item; }
    public Item getEntity() { return item; }
}
