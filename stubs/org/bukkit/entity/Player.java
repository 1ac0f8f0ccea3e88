// Bukkit stand-in.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.Inventory;

public class Player extends Entity implements CommandSender {
    private final UUID id = UUID.randomUUID();
    private final String name;
    private final World world;
    private final Inventory inventory = new Inventory(36);
    private final List<String> messages = new ArrayList<>();
    private EntityDamageEvent lastDamageCause;
    private boolean op;

    public Player(String name, World world) { this.name = name; this.world = world; }
    public UUID getUniqueId() { return id; }
    public String getName() { return name; }
    public World getWorld() { return world; }
    /**
     * Always the world spawn here.
     */
    public Location getLocation() { return world.getSpawnLocation(); }
    public boolean isOnline() { return Bukkit.getPlayer(id) == this; }
    public Inventory getInventory() { return inventory; }
    public EntityDamageEvent getLastDamageCause() { return lastDamageCause; }
    public void setLastDamageCause(EntityDamageEvent event) { lastDamageCause = event; }
    public void sendMessage(String message) { messages.add(message); }
    public List<String> getMessages() { return messages; }
    public void setOp(boolean op) { this.op = op; }
    /**
     * Any permission is granted just when op; Bukkit also grants permissions declared with default
     * true to non-ops.
     */
    public boolean hasPermission(String permission) { return op; }
}
