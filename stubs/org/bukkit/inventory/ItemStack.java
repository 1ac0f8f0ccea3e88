// Bukkit stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * No equals override, so stacks compare by identity; Bukkit's equals compares type, amount and
 * meta.
 */
public class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }
    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public boolean hasItemMeta() { return meta != null; }
    public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta.copy(); }
    public void setItemMeta(ItemMeta meta) { this.meta = meta == null ? null : meta.copy(); }
    public boolean containsEnchantment(Enchantment enchantment) { return meta != null && meta.hasEnchant(enchantment); }

    @Override public ItemStack clone() { ItemStack copy = new ItemStack(type, amount); copy.setItemMeta(meta); return copy; }
}
