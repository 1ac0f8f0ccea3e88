// Bukkit stand-in.
package org.bukkit.inventory;

import java.util.*;

public class Inventory {
    private final ItemStack[] slots;
    private ItemStack result;

    public Inventory(int size) { slots = new ItemStack[size]; }
    public ItemStack[] getContents() { return slots.clone(); }
    public ItemStack[] getMatrix() { return getContents(); }
    public ItemStack getResult() { return result; }
    public void setResult(ItemStack result) { this.result = result; }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // Only empty slots are filled; Bukkit first tops up matching stacks.
            int free = Arrays.asList(slots).indexOf(null);
            if (free < 0) {
                leftover.put(i, items[i]);
            } else {
                slots[free] = items[i];
            }
        }
        return leftover;
    }
}
