// Bukkit stand-in.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;

public class World {
    private final Location spawn = new Location(0, 64, 0);
    private final List<Entity> entities = new ArrayList<>();

    public Location getSpawnLocation() { return spawn; }
    public List<Entity> getEntities() { return entities; }

    public Item dropItemNaturally(Location location, ItemStack item) {
        // Exact location here; Bukkit offsets it randomly.
        Item entity = new Item(location, item);
        entities.add(entity);
        return entity;
    }
}
