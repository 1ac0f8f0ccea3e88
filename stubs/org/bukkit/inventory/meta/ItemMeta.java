// Bukkit stand-in.
package org.bukkit.inventory.meta;

import java.util.*;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataType;

public class ItemMeta {
    private String displayName;
    private List<String> lore;
    private final Map<Enchantment, Integer> enchants = new HashMap<>();
    private final Map<NamespacedKey, Object> data = new HashMap<>();

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public List<String> getLore() { return lore; }
    public void setLore(List<String> lore) { this.lore = new ArrayList<>(lore); }
    /**
     * The restriction flag is ignored; Bukkit rejects over-max levels when it is false.
     */
    public void addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) { enchants.put(enchantment, level); }
    public boolean hasEnchant(Enchantment enchantment) { return enchants.containsKey(enchantment); }

    // The meta is its own persistent data container.
    public ItemMeta getPersistentDataContainer() { return this; }
    public void set(NamespacedKey key, PersistentDataType type, Object value) { data.put(key, type.type.cast(value)); }
    public boolean has(NamespacedKey key, PersistentDataType type) { return type.type.isInstance(data.get(key)); }

    public ItemMeta copy() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        // The lore list is shared, not copied as in Bukkit.
        copy.lore = lore;
        copy.enchants.putAll(enchants);
        copy.data.putAll(data);
        return copy;
    }
}
