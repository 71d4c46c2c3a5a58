/*
 * Event listener that sends attempts to open loot containers (blocks, entities and container
 * inventories) to the loot service, which opens a per-player session. The original open is
 * cancelled and the session is opened on a scheduled task, and closing a session inventory saves
 * it. A protected container can be broken only by a sneaking player, which also clears its stored
 * data; anyone else gets a rate-limited warning. Hopper transfers and non-player damage or
 * explosions are blocked when the service's matching settings are on.
 */
package dev.zenrilin.listener;

import dev.zenrilin.loot.LootService;
import dev.zenrilin.loot.LootSessionHolder;
import dev.zenrilin.loot.LootSource;
import dev.zenrilin.storage.ContainerKey;
import dev.zenrilin.util.Texts;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

public final class LootListener implements Listener {
    private final JavaPlugin plugin;
    private final LootService lootService;
    /**
     * Maps "playerUUID:containerKey" to the earliest time in milliseconds at which that player may
     * be warned about that container again.
     */
    private final Map<String, Long> warningCooldowns = new HashMap<>();

    public LootListener(JavaPlugin plugin, LootService lootService) {
        this.plugin = plugin;
        this.lootService = lootService;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerInteract(PlayerInteractEvent event) {
        // PlayerInteractEvent fires once per hand, so filtering to the main hand opens the session
        // once per click.
        if (event.getHand() != EquipmentSlot.HAND || event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        Block block = event.getClickedBlock();
        if (block == null) {
            return;
        }

        Optional<LootSource> source = lootService.findBlockSource(block);
        if (source.isEmpty()) {
            return;
        }

        // Cancelling the event and denying both block use and item use stops the vanilla container
        // view and any use of the held item.
        event.setCancelled(true);
        event.setUseInteractedBlock(Event.Result.DENY);
        event.setUseItemInHand(Event.Result.DENY);
        // The open is scheduled as a task instead of being done inside the handler, so it runs
        // after the cancelled event has finished.
        Bukkit.getScheduler().runTask(plugin, () -> lootService.open(event.getPlayer(), source.get()));
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }

        Optional<LootSource> source = lootService.findEntitySource(event.getRightClicked());
        if (source.isEmpty()) {
            return;
        }

        event.setCancelled(true);
        Bukkit.getScheduler().runTask(plugin, () -> lootService.open(event.getPlayer(), source.get()));
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryOpen(InventoryOpenEvent event) {
        // The opener is a HumanEntity and may not be a Player, so only players are redirected.
        if (!(event.getPlayer() instanceof Player player)) {
            return;
        }

        // The top inventory is the container side of the view, and it decides whether the view
        // belongs to a loot source.
        Inventory inventory = event.getView().getTopInventory();
        Optional<LootSource> source = lootService.findInventorySource(inventory);
        if (source.isEmpty()) {
            return;
        }

        event.setCancelled(true);
        Bukkit.getScheduler().runTask(plugin, () -> lootService.open(player, source.get()));
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onInventoryClose(InventoryCloseEvent event) {
        // MONITOR without ignoreCancelled runs for every close. getHolder(false) reads the holder
        // without taking a block-state snapshot.
        if (event.getView().getTopInventory().getHolder(false) instanceof LootSessionHolder holder) {
            lootService.saveSession(holder);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        if (!lootService.isProtectedBlock(block)) {
            return;
        }

        // Only sneaking players may break a protected container; others get a warning.
        if (!event.getPlayer().isSneaking()) {
            event.setCancelled(true);
            warnBreak(event.getPlayer(), ContainerKey.block(block));
            return;
        }

        // A sneaking player may break the block, and its stored loot data is cleared so that
        // nothing is left keyed to the old position.
        lootService.clearBlockData(block);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryMoveItem(InventoryMoveItemEvent event) {
        // When the setting is off, hoppers move items freely, even into or out of protected
        // containers.
        if (!lootService.blockHopperDrain()) {
            return;
        }

        // A transfer is cancelled if either side is protected, so items can be neither pulled out
        // nor pushed in.
        if (lootService.isProtectedInventory(event.getSource()) || lootService.isProtectedInventory(event.getDestination())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityDamage(EntityDamageEvent event) {
        Entity entity = event.getEntity();
        if (!lootService.isProtectedEntity(entity)) {
            return;
        }

        // Only damage dealt directly by a player counts here. A projectile's damager is the
        // projectile, so that case falls through to the explosion-protection branch.
        if (event instanceof EntityDamageByEntityEvent byEntity && byEntity.getDamager() instanceof Player player) {
            if (!player.isSneaking()) {
                event.setCancelled(true);
                warnBreak(player, ContainerKey.entity(entity));
                return;
            }
            // The sneaking player's damage goes through, and the entity's stored data is cleared.
            lootService.clearEntityData(entity);
            return;
        }

        // Damage not caused by a player is blocked when explosion protection is on.
        if (lootService.protectFromExplosions()) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onVehicleDestroy(VehicleDestroyEvent event) {
        Entity vehicle = event.getVehicle();
        if (!lootService.isProtectedEntity(vehicle)) {
            return;
        }

        // getAttacker is not a Player for destruction with no attacker or a non-player attacker,
        // so those cases go to the setting below.
        if (event.getAttacker() instanceof Player player) {
            if (!player.isSneaking()) {
                event.setCancelled(true);
                warnBreak(player, ContainerKey.entity(vehicle));
                return;
            }
            lootService.clearEntityData(vehicle);
            return;
        }

        // The same explosion setting also cancels any vehicle destruction not caused by a player.
        if (lootService.protectFromExplosions()) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {
        if (!lootService.protectFromExplosions()) {
            return;
        }
        // Removing protected blocks from the block list keeps them standing while the rest of the
        // explosion proceeds.
        event.blockList().removeIf(lootService::isProtectedBlock);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockExplode(BlockExplodeEvent event) {
        if (!lootService.protectFromExplosions()) {
            return;
        }
        event.blockList().removeIf(lootService::isProtectedBlock);
    }

    private void warnBreak(Player player, ContainerKey key) {
        // Because the cooldown is keyed per player and per container, hitting two different
        // containers can give two warnings at once.
        if (!shouldWarn(player.getUniqueId(), key)) {
            return;
        }
        player.sendMessage(Texts.message(plugin, "messages.break-warning"));
    }

    private boolean shouldWarn(UUID playerId, ContainerKey key) {
        long now = System.currentTimeMillis();
        // The cooldown is read from config on each call, so a reload applies at once, and it
        // defaults to 2000 ms. For example, a warning at 10000 sets the next allowed time to
        // 12000: a retry at 11500 is suppressed and one at 12000 warns again.
        long cooldown = plugin.getConfig().getLong("settings.break-warning-cooldown-ms", 2000L);
        String warningKey = playerId + ":" + key.display();
        long nextAllowed = warningCooldowns.getOrDefault(warningKey, 0L);
        if (now < nextAllowed) {
            return false;
        }
        warningCooldowns.put(warningKey, now + cooldown);
        return true;
    }
}
