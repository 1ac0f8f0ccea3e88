/*
 * Runs the DragonMace plugin inside a small in-process server: each test builds a fresh server in
 * a JUnit temp folder, enables the plugin from its plugin.yml, then fires events and commands and
 * checks player messages, inventories, world entities, event results and the exact config.yml
 * text. start() sets the shared server, the player Alex and the plugin's registered recipe, so it
 * must run before the other helpers. fire() passes an event to every matching handler and returns
 * it so the tests can read what the handlers changed.
 */
package com.yourname.dragonmace;

import static org.bukkit.Material.*;
import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.*;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DragonMaceTest {
    /**
     * config() is compared to these exactly, so key order and line breaks count.
     */
    static final String BOTH_FALSE = "dragon_mace_exists: false\nregular_mace_exists: false\n";
    static final String BOTH_TRUE = "dragon_mace_exists: true\nregular_mace_exists: true\n";
    /**
     * Never registered with the server; tests fire it straight into crafting events as a plain
     * mace being made.
     */
    final ShapelessRecipe vanillaRecipe = new ShapelessRecipe(new NamespacedKey("minecraft", "mace"), new ItemStack(MACE));
    @TempDir
    Path dir;
    Server server;
    Player alex;
    ShapelessRecipe dragonRecipe;

    // A fresh server in the temp folder loads DragonMace from plugin.yml and enables it.
    JavaPlugin start() throws Exception {
        // Calling start() again reuses the same folder, so the new plugin reads the config the
        // previous one left.
        server = new Server(dir);
        JavaPlugin plugin = server.enablePlugin();
        alex = server.addPlayer("Alex");
        dragonRecipe = server.getRecipe(new NamespacedKey("dragonmace", "dragon_mace_recipe"));
        return plugin;
    }

    <T> T fire(T event) throws Exception {
        server.callEvent(event);
        return event;
    }

    String config() throws Exception {
        return Files.readString(dir.resolve("plugins/DragonMace/config.yml"));
    }

    long heard(Player player, String text) {
        return player.getMessages().stream().filter(m -> m.contains(text)).count();
    }

    boolean previewed(ShapelessRecipe recipe) throws Exception {
        // The result slot starts as the recipe's result; null afterwards means a handler blocked
        // the preview.
        return fire(new PrepareItemCraftEvent(recipe)).getInventory().getResult() != null;
    }

    ItemStack craft(ShapelessRecipe recipe) throws Exception {
        // A shift-click with one egg must go through; the returned item is whatever the handlers
        // left in the result slot.
        CraftItemEvent craft = fire(new CraftItemEvent(alex, recipe.getResult(), true, new ItemStack(DRAGON_EGG)));
        assertFalse(craft.isCancelled());
        return craft.getCurrentItem();
    }

    @Test
    void startWritesDefaultConfigReadsFlagsAndStopWritesThemBack() throws Exception {
        start();
        assertEquals(BOTH_FALSE, config());
        // The blocked previews below show that onEnable read both flags from this file.
        Files.writeString(dir.resolve("plugins/DragonMace/config.yml"), BOTH_TRUE);
        JavaPlugin plugin = start();
        assertFalse(previewed(dragonRecipe));
        assertFalse(previewed(vanillaRecipe));
        // These in-memory values and the deleted file are both overridden: onDisable recreates the
        // file from the plugin's own flags, still both true.
        plugin.getConfig().set("dragon_mace_exists", false);
        plugin.getConfig().set("regular_mace_exists", false);
        Files.delete(dir.resolve("plugins/DragonMace/config.yml"));
        plugin.onDisable();
        assertEquals(BOTH_TRUE, config());
    }

    @Test
    void topDamagerOfTheDragonGetsTheEgg() throws Exception {
        start();
        Player steve = server.addPlayer("Steve");
        EnderDragon dragon = new EnderDragon();
        // A cancelled hit must not count, or Alex would lead with 60; projectile hits go to the
        // shooter, so Steve's 7 + 6.25 = 13.25 beats Alex's 10 and is shown to one decimal as
        // 13.3.
        var cancelled = new EntityDamageByEntityEvent(alex, dragon, ENTITY_ATTACK, 50);
        cancelled.setCancelled(true);
        fire(cancelled);
        fire(new EntityDamageByEntityEvent(alex, dragon, ENTITY_ATTACK, 10));
        fire(new EntityDamageByEntityEvent(new Projectile(steve), dragon, PROJECTILE, 7));
        fire(new EntityDamageByEntityEvent(new Projectile(steve), dragon, PROJECTILE, 6.25));
        fire(new EntityDeathEvent(dragon, List.of()));
        assertEquals(DRAGON_EGG, steve.getInventory().getContents()[0].getType());
        assertEquals(1, heard(steve, "You received"));
        assertEquals(1, heard(alex, "Steve dealt the most damage to the Ender Dragon (13.3 dmg)"));

        // With all 36 slots full, Alex, the only damager this round, cannot take the egg, so it is
        // dropped into the world.
        for (int i = 0; i < 36; i++) {
            alex.getInventory().addItem(new ItemStack(MACE));
        }
        fire(new EntityDamageByEntityEvent(alex, dragon, ENTITY_ATTACK, 1));
        // Alex wins only because the totals were cleared at the first death, else Steve's 13.25
        // would still lead; the repeat death must add no egg or message.
        fire(new EntityDeathEvent(dragon, List.of()));
        fire(new EntityDeathEvent(dragon, List.of()));
        assertEquals(1, heard(alex, "inventory was full"));
        assertEquals(1, alex.getWorld().getEntities().size());
        assertEquals(3, steve.getMessages().size());
    }

    @Test
    void onlyOneDragonsMaceCanExist() throws Exception {
        start();
        assertEquals("§5§lDragon's Mace", dragonRecipe.getResult().getItemMeta().getDisplayName());
        assertEquals(2, dragonRecipe.getResult().getItemMeta().getLore().size());
        // A shift-click on a stack of two eggs must be cancelled, unlike the single-egg one in
        // craft().
        assertTrue(fire(new CraftItemEvent(alex, dragonRecipe.getResult(), true, new ItemStack(DRAGON_EGG, 2))).isCancelled());
        craft(dragonRecipe);
        assertEquals("dragon_mace_exists: true\nregular_mace_exists: false\n", config());
        assertEquals(1, heard(alex, "Alex has forged"));
        assertFalse(previewed(dragonRecipe));
        assertTrue(fire(new CraftItemEvent(alex, dragonRecipe.getResult(), false)).isCancelled());
        assertEquals(1, heard(alex, "already exists"));
    }

    @Test
    void firstRegularMaceBlocksTheNext() throws Exception {
        start();
        craft(vanillaRecipe);
        assertEquals("dragon_mace_exists: false\nregular_mace_exists: true\n", config());
        assertFalse(previewed(vanillaRecipe));
        assertTrue(fire(new CraftItemEvent(alex, vanillaRecipe.getResult(), false)).isCancelled());
        assertEquals(1, heard(alex, "already been crafted"));
        assertTrue(previewed(dragonRecipe));
    }

    @Test
    void trackedMacesCannotGetCurseOfVanishing() throws Exception {
        start();
        ItemStack tracked = dragonRecipe.getResult();
        ItemStack plain = new ItemStack(MACE);
        Inventory grindstone = new Inventory(3);
        grindstone.addItem(plain);
        // The result is the plain mace both times; only the tracked mace among the inputs nulls
        // it.
        assertNotNull(fire(new PrepareGrindstoneEvent(grindstone, plain)).getResult());
        grindstone.addItem(tracked);
        assertNull(fire(new PrepareGrindstoneEvent(grindstone, plain)).getResult());

        // getItemMeta returns a copy, so each change must be written back with setItemMeta.
        var meta = tracked.getItemMeta();
        meta.setDisplayName("Bonk");
        tracked.setItemMeta(meta);
        assertNotNull(fire(new PrepareAnvilEvent(tracked)).getResult());
        meta.addEnchant(Enchantment.VANISHING_CURSE, 1, true);
        tracked.setItemMeta(meta);
        assertNull(fire(new PrepareAnvilEvent(tracked)).getResult());

        // The handler edits this map in place: untouched for a plain mace, curse removed for a
        // tracked one.
        var rolled = new HashMap<>(Map.of(Enchantment.VANISHING_CURSE, 1, Enchantment.UNBREAKING, 3));
        fire(new EnchantItemEvent(plain, rolled));
        assertEquals(2, rolled.size());
        fire(new EnchantItemEvent(tracked, rolled));
        assertEquals(Map.of(Enchantment.UNBREAKING, 3), rolled);
    }

    @Test
    void destroyedMacesAreRecordedGoneOnce() throws Exception {
        start();
        // Both drops lie at Alex's location, the world spawn at y 64, as entities 0 and 1.
        Item dragonDrop = alex.getWorld().dropItemNaturally(alex.getLocation(), craft(dragonRecipe));
        Item regularDrop = alex.getWorld().dropItemNaturally(alex.getLocation(), craft(vanillaRecipe));
        // The cancelled hit is ignored, and 4 points leave the dragon mace intact, as the
        // still-blocked preview shows.
        var cancelled = new EntityDamageEvent(dragonDrop, FIRE, 5);
        cancelled.setCancelled(true);
        fire(cancelled);
        fire(new EntityDamageEvent(dragonDrop, FIRE, 4));
        assertFalse(previewed(dragonRecipe));
        // No single hit reaches the item's health of 5; sending each event twice shows a loss is
        // recorded and announced once.
        for (int i = 0; i < 2; i++) {
            fire(new EntityDamageEvent(dragonDrop, FIRE, 4.5));
            fire(new ItemDespawnEvent(regularDrop));
        }
        assertEquals(BOTH_FALSE, config());
        assertEquals(1, heard(alex, "Dragon's Mace has been"));
        assertEquals(1, heard(alex, "regular Mace has been"));
        // The lost dragon mace leaves an egg as the third entity, one block above it (64 + 1 =
        // 65).
        Item egg = (Item) alex.getWorld().getEntities().get(2);
        assertEquals(DRAGON_EGG, egg.getItemStack().getType());
        assertEquals(65, egg.getLocation().y());

        ItemStack plain = new ItemStack(MACE);
        // Re-crafting works because the losses cleared both flags; the plain mace is untagged and
        // must stay.
        List<ItemStack> drops = new ArrayList<>(List.of(craft(dragonRecipe), craft(vanillaRecipe), plain));
        alex.setLastDamageCause(new EntityDamageEvent(alex, FALL, 20));
        fire(new PlayerDeathEvent(alex, drops));
        assertEquals(3, drops.size());
        alex.setLastDamageCause(new EntityDamageEvent(alex, VOID, 20));
        // A void death strips both tracked maces from the drops, keeps the plain one and clears
        // both flags.
        fire(new PlayerDeathEvent(alex, drops));
        assertEquals(List.of(plain), drops);
        assertEquals(BOTH_FALSE, config());
    }

    @Test
    void resetNeedsTheAdminPermission() throws Exception {
        start();
        craft(dragonRecipe);
        craft(vanillaRecipe);
        // Alex is not an op, so the reset is refused with a message naming the command and the
        // flags stay set.
        server.dispatchCommand(alex, "dragonmace reset");
        assertEquals(1, heard(alex, "/dragonmace reset"));
        assertEquals(BOTH_TRUE, config());

        alex.setOp(true);
        server.dispatchCommand(alex, "dragonmace reset");
        assertEquals(1, heard(alex, "forcefully reset"));
        assertEquals(BOTH_FALSE, config());
        // These crafts pass only because the reset also cleared the plugin's in-memory flags.
        craft(dragonRecipe);
        craft(vanillaRecipe);
        server.dispatchCommand(alex, "dragonmace");
        assertEquals(1, heard(alex, "Usage: /dragonmace reset"));
    }
}
