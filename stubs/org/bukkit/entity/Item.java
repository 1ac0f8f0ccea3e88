// Bukkit stand-in.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private final Location location;
    private final ItemStack item;

    public Item(Location location, ItemStack item) { this.location = location; this.item = item; }
    public Location getLocation() { return location; }
    public ItemStack getItemStack() { return item; }
    // A new item entity's health.
    public int getHealth() { return 5; }
}
