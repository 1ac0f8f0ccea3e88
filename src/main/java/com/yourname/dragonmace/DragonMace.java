/*
 * Bukkit plugin that awards the Dragon Egg to whoever dealt the most damage to the Ender Dragon,
 * and lets at most one Dragon's Mace and one tracked regular mace exist at a time. Damage events
 * add each player's damage into dragonDamageMap, and the dragon's death reads that map and then
 * clears it. Craft events check and set two existence flags that are kept in the config. Item
 * damage, despawn and void-death events clear those flags, and a lost Dragon's Mace puts a new egg
 * at spawn. Enchanting, anvil and grindstone events keep Curse of Vanishing off both kinds of
 * mace.
 */
package com.yourname.dragonmace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareGrindstoneEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class DragonMace extends JavaPlugin implements Listener, CommandExecutor {

    /**
     * Marks the recipe's result stack, so every mace crafted from the egg carries it from the
     * start.
     */
    private NamespacedKey dragonMaceKey;
    /**
     * Set only by getTaggedRegularMace after the first allowed regular craft; regular maces
     * without this tag are never tracked.
     */
    private NamespacedKey regularMaceKey; 
    /**
     * Both flags are loaded in onEnable, written to the config on every change and written again
     * in onDisable.
     */
    private boolean dragonMaceExists = false;
    private boolean regularMaceExists = false;
    /**
     * Running total of final damage per player UUID. It is keyed by player only, so damage to any
     * Ender Dragon adds to the same totals until a dragon dies.
     */
    private final Map<UUID, Double> dragonDamageMap = new HashMap<>();

    @Override
    public void onEnable() {
        // The keys must exist before registerRecipes runs, because the recipe result is tagged
        // with dragonMaceKey.
        dragonMaceKey = new NamespacedKey(this, "is_dragon_mace");
        regularMaceKey = new NamespacedKey(this, "is_regular_mace");
        
        saveDefaultConfig();
        // A missing key reads as false, meaning neither mace is counted as existing.
        dragonMaceExists = getConfig().getBoolean("dragon_mace_exists", false);
        regularMaceExists = getConfig().getBoolean("regular_mace_exists", false);

        getServer().getPluginManager().registerEvents(this, this);
        // getCommand returns null when the command is not declared in plugin.yml, so the executor
        // is only set when it is.
        if (getCommand("dragonmace") != null) {
            getCommand("dragonmace").setExecutor(this);
        }
        
        registerRecipes();
        getLogger().info("DragonMace Plugin Enabled!");
    }

    @Override
    public void onDisable() {
        getConfig().set("dragon_mace_exists", dragonMaceExists);
        getConfig().set("regular_mace_exists", regularMaceExists);
        saveConfig();
        getLogger().info("Plugin Disabled.");
    }

    @EventHandler
    public void onDragonDamage(EntityDamageByEntityEvent event) {
        if (event.getEntity() instanceof EnderDragon) {
            Player damager = null;
            
            // A hit counts if it comes from a player directly or from a projectile a player shot;
            // damage from any other source is not credited.
            if (event.getDamager() instanceof Player) {
                damager = (Player) event.getDamager();
            } else if (event.getDamager() instanceof Projectile) {
                Projectile projectile = (Projectile) event.getDamager();
                if (projectile.getShooter() instanceof Player) {
                    damager = (Player) projectile.getShooter();
                }
            }

            // Uses the damage after modifiers, so hits of 10 and then an arrow of 5.5 leave a
            // total of 15.5.
            if (!event.isCancelled() && damager != null) {
                UUID playerUUID = damager.getUniqueId();
                double currentDamage = dragonDamageMap.getOrDefault(playerUUID, 0.0);
                dragonDamageMap.put(playerUUID, currentDamage + event.getFinalDamage());
            }
        }
    }

    @EventHandler
    public void onDragonDeath(EntityDeathEvent event) {
        if (!(event.getEntity() instanceof EnderDragon)) return;

        // With no player damage recorded, no egg is awarded.
        if (dragonDamageMap.isEmpty()) return;

        UUID topDamagerUUID = null;
        // Starting below zero lets an entry of 0.0 still win. Because the comparison is strict, a
        // tie goes to the first entry reached in HashMap order.
        double maxDamage = -1.0;

        for (Map.Entry<UUID, Double> entry : dragonDamageMap.entrySet()) {
            if (entry.getValue() > maxDamage) {
                maxDamage = entry.getValue();
                topDamagerUUID = entry.getKey();
            }
        }

        // Cleared before the award, so the totals reset even when the winner is offline and gets
        // nothing.
        dragonDamageMap.clear(); 

        if (topDamagerUUID != null) {
            Player topPlayer = Bukkit.getPlayer(topDamagerUUID);
            
            if (topPlayer != null && topPlayer.isOnline()) {
                ItemStack egg = new ItemStack(Material.DRAGON_EGG);
                // addItem returns the stacks that did not fit, so a non-empty map means the egg
                // has to be dropped instead.
                Map<Integer, ItemStack> leftover = topPlayer.getInventory().addItem(egg);
                
                if (!leftover.isEmpty()) {
                    topPlayer.getWorld().dropItemNaturally(topPlayer.getLocation(), egg);
                    topPlayer.sendMessage(ChatColor.GOLD + "Your inventory was full! The Dragon Egg was dropped at your feet.");
                } else {
                    topPlayer.sendMessage(ChatColor.GOLD + "You received the Dragon Egg for dealing the most damage to the Ender Dragon!");
                }
                
                // The total is shown to one decimal place, for example 12.345 becomes "12.3".
                Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + topPlayer.getName() + " dealt the most damage to the Ender Dragon (" + String.format("%.1f", maxDamage) + " dmg) and earned the Dragon Egg!");
            }
        }
    }

    private void registerRecipes() {
        ItemStack mace = new ItemStack(Material.MACE);
        ItemMeta meta = mace.getItemMeta();
        
        // The name and lore are for display only; isDragonMace relies on the data tag alone.
        meta.setDisplayName(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Dragon's Mace");
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Forged from the mythical Dragon Egg.");
        lore.add(ChatColor.RED + "Only one Dragon Mace can exist on the server!");
        meta.setLore(lore);
        
        meta.getPersistentDataContainer().set(dragonMaceKey, PersistentDataType.BYTE, (byte) 1);
        mace.setItemMeta(meta);
        
        NamespacedKey recipeKey = new NamespacedKey(this, "dragon_mace_recipe");
        ShapelessRecipe recipe = new ShapelessRecipe(recipeKey, mace);
        // A single Dragon Egg anywhere in the grid is the whole recipe.
        recipe.addIngredient(Material.DRAGON_EGG);
        
        Bukkit.addRecipe(recipe);
    }
    
    private boolean isDragonMace(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();
        // Only the key's presence is checked, not its byte value.
        return meta.getPersistentDataContainer().has(dragonMaceKey, PersistentDataType.BYTE);
    }
    
    private ItemStack getTaggedRegularMace(ItemStack item) {
        // Works on a clone so the stack passed in is left unchanged; if the clone has no meta, it
        // is returned without a tag.
        ItemStack tagged = item.clone();
        ItemMeta meta = tagged.getItemMeta();
        if (meta != null) {
            meta.getPersistentDataContainer().set(regularMaceKey, PersistentDataType.BYTE, (byte) 1);
            tagged.setItemMeta(meta);
        }
        return tagged;
    }
    
    private boolean isTaggedRegularMace(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();
        return meta.getPersistentDataContainer().has(regularMaceKey, PersistentDataType.BYTE);
    }

    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        // Clearing the preview result hides the output while the matching flag is set. Any recipe
        // that yields a mace without the dragon tag counts as the regular one.
        if (event.getRecipe() != null) {
            ItemStack result = event.getRecipe().getResult();
            if (result.getType() == Material.MACE) {
                if (isDragonMace(result)) {
                    if (dragonMaceExists) event.getInventory().setResult(null); 
                } else {
                    if (regularMaceExists) event.getInventory().setResult(null); 
                }
            }
        }
    }

    @EventHandler
    public void onCraft(CraftItemEvent event) {
        ItemStack result = event.getCurrentItem();
        if (result == null || result.getType() != Material.MACE) return;
        // One shift-click crafts all that the grid holds.
        if (event.isShiftClick() && Arrays.stream(event.getInventory().getMatrix()).allMatch(i -> i == null || i.getAmount() > 1)) {
            // Cancelled when every slot is null or holds more than one item, since the grid could
            // then make a second mace. For example, one slot with two eggs has amount 2 and is
            // blocked, while a single egg passes.
            event.setCancelled(true);
            return;
        }

        if (isDragonMace(result)) {
            if (dragonMaceExists) {
                event.setCancelled(true);
                event.getWhoClicked().sendMessage(ChatColor.RED + "The Dragon's Mace already exists somewhere!");
            } else {
                // The config is saved at once instead of waiting for onDisable, so the flag
                // survives a crash that happens right after the craft.
                dragonMaceExists = true;
                getConfig().set("dragon_mace_exists", true);
                saveConfig();
                Bukkit.broadcastMessage(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + event.getWhoClicked().getName() + " has forged the Dragon's Mace!");
            }
        } else {
            if (regularMaceExists) {
                event.setCancelled(true);
                event.getWhoClicked().sendMessage(ChatColor.RED + "The 1st regular Mace has already been crafted on this server!");
            } else {
                regularMaceExists = true;
                getConfig().set("regular_mace_exists", true);
                saveConfig();
                
                // Tag the crafted mace so it can be tracked, then let it enter the player's inventory normally.
                event.setCurrentItem(getTaggedRegularMace(result));
                Bukkit.broadcastMessage(ChatColor.GOLD + "" + ChatColor.BOLD + event.getWhoClicked().getName() + " has crafted the server's 1st Mace!");
            }
        }
    }

    // --- GENERIC VANISHING LOGIC (WORKS FOR BOTH TYPES) ---

    @EventHandler
    public void onGrindstone(PrepareGrindstoneEvent event) {
        // If EITHER mace is in the grindstone, block the grindstone output
        for (ItemStack item : event.getInventory().getContents()) {
            // One mace in any slot is enough to blank the output, so the scan stops at the first
            // match.
            if (isDragonMace(item) || isTaggedRegularMace(item)) {
                event.setResult(null);
                break;
            }
        }
    }

    @EventHandler
    public void onPrepareAnvil(PrepareAnvilEvent event) {
        ItemStack result = event.getResult();
        // If EITHER mace would get Curse of Vanishing, block the anvil result
        if (result != null && (isDragonMace(result) || isTaggedRegularMace(result))) {
            // Only results that carry the curse are blocked; other anvil work on either mace goes
            // through.
            if (result.containsEnchantment(Enchantment.VANISHING_CURSE)) {
                event.setResult(null);
            }
        }
    }

    @EventHandler
    public void onEnchant(EnchantItemEvent event) {
        // If EITHER mace gets enchanted, immediately strip out Curse of Vanishing
        if (isDragonMace(event.getItem()) || isTaggedRegularMace(event.getItem())) {
            // Removed from the pending enchantments before they are applied to the item.
            event.getEnchantsToAdd().remove(Enchantment.VANISHING_CURSE);
        }
    }

    private void handleDragonMaceDestruction() {
        // This guard makes repeated calls harmless: once the flag is false, later events drop no
        // second egg.
        if (!dragonMaceExists) return; 

        dragonMaceExists = false;
        getConfig().set("dragon_mace_exists", false);
        saveConfig();

        Bukkit.broadcastMessage(ChatColor.RED + "" + ChatColor.BOLD + "The Dragon's Mace has been destroyed!");
        Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE + "A new Dragon Egg has materialized at the World Spawn!");

        // The egg goes to the spawn of the first world in Bukkit's list, one block above the spawn
        // point.
        World world = Bukkit.getWorlds().get(0); 
        Location spawn = world.getSpawnLocation();
        world.dropItemNaturally(spawn.add(0, 1, 0), new ItemStack(Material.DRAGON_EGG));
    }

    private void handleRegularMaceDestruction() {
        // Unlike the dragon version, nothing is replaced; only the flag and config are reset so
        // the mace can be crafted again.
        if (!regularMaceExists) return;

        regularMaceExists = false;
        getConfig().set("regular_mace_exists", false);
        saveConfig();

        Bukkit.broadcastMessage(ChatColor.RED + "" + ChatColor.BOLD + "The 1st regular Mace has been destroyed!");
        Bukkit.broadcastMessage(ChatColor.YELLOW + "The regular Mace can now be crafted again with Heavy Core & Breeze Rod!");
    }

    @EventHandler
    public void onItemDamage(EntityDamageEvent event) {
        // A cancelled hit, or one that leaves the item entity a whole health point, destroys nothing.
        if (event.getEntity() instanceof Item && !event.isCancelled()) {
            Item itemEntity = (Item) event.getEntity();
            // With health 5, a hit of 4.5 leaves 0.5, which is below 1, so the mace counts as
            // destroyed; a hit of 3 leaves 2 and returns here.
            if (itemEntity.getHealth() - event.getFinalDamage() >= 1) return;
            ItemStack item = itemEntity.getItemStack();
            
            // Explosions and anything else damaging the item entity
            if (isDragonMace(item)) {
                handleDragonMaceDestruction();
            } else if (isTaggedRegularMace(item)) {
                handleRegularMaceDestruction();
            }
        }
    }

    @EventHandler
    public void onItemDespawn(ItemDespawnEvent event) {
        // A despawned mace is gone for good, so it is handled the same way as one that was
        // destroyed.
        ItemStack item = event.getEntity().getItemStack();
        if (isDragonMace(item)) {
            handleDragonMaceDestruction();
        } else if (isTaggedRegularMace(item)) {
            handleRegularMaceDestruction();
        }
    }

    @EventHandler
    public void onPlayerDeathVoid(PlayerDeathEvent event) {
        // Only void deaths are handled here; maces dropped by other deaths stay as items and are
        // covered by the damage and despawn handlers.
        if (event.getEntity().getLastDamageCause() != null && 
            event.getEntity().getLastDamageCause().getCause() == EntityDamageEvent.DamageCause.VOID) {
            
            // The iterator's remove takes the mace out of the drops without a concurrent
            // modification error, so it never appears as an item.
            Iterator<ItemStack> it = event.getDrops().iterator();
            while (it.hasNext()) {
                ItemStack item = it.next();
                if (isDragonMace(item)) {
                    it.remove();
                    handleDragonMaceDestruction();
                } else if (isTaggedRegularMace(item)) {
                    it.remove();
                    handleRegularMaceDestruction();
                }
            }
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("dragonmace")) {
            // Returning false makes Bukkit show the command's usage text to senders without the
            // permission.
            if (!sender.hasPermission("dragonmace.admin")) return false;
            
            if (args.length > 0 && args[0].equalsIgnoreCase("reset")) {
                // Only the flags are reset. Tagged maces that still exist keep their tags, but
                // destroying one later finds its flag false and does nothing.
                dragonMaceExists = false;
                regularMaceExists = false;
                getConfig().set("dragon_mace_exists", false);
                getConfig().set("regular_mace_exists", false);
                saveConfig();
                sender.sendMessage(ChatColor.GREEN + "Both Regular Mace and Dragon Mace statuses forcefully reset!");
                return true;
            }
            sender.sendMessage(ChatColor.RED + "Usage: /dragonmace reset");
            return true;
        }
        // Any other command name routed here is not handled.
        return false;
    }
}
