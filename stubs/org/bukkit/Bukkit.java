// Bukkit stand-in.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapelessRecipe;

public final class Bukkit {
    /**
     * Replaced by each new Server; Bukkit lets it be set once.
     */
    static Server server;

    public static Player getPlayer(UUID id) { return server.getPlayer(id); }
    public static void broadcastMessage(String message) { server.broadcastMessage(message); }
    public static void addRecipe(ShapelessRecipe recipe) { server.addRecipe(recipe); }
    public static List<World> getWorlds() { return server.getWorlds(); }
}
