// Part of the Paper server stand-in (stubs/).
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** A player with an offline-mode UUID, who looks at one position and has at most one open view. */
public class Player extends HumanEntity implements OfflinePlayer {
    private boolean sneaking;
    private Location target;
    private InventoryView view;

    public Player(String name, boolean op, Location location) {
        super(name, op, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public void lookAt(Location target) {
        this.target = target;
    }

    public Block getTargetBlockExact(int range) {
        // The only block checked is the one at the position set by lookAt, with no ray trace, so
        // blocks in between never cut the sight as they would on a real server.
        if (target == null || target.distance(getLocation()) > range || target.getBlock().getType().isAir()) {
            return null;
        }
        return target.getBlock();
    }

    public Entity getTargetEntity(int range) {
        if (target == null || target.distance(getLocation()) > range) {
            return null;
        }
        return getWorld().entityAt(target.getBlockX(), target.getBlockY(), target.getBlockZ());
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    /** Closes the open view first, then opens this one unless its InventoryOpenEvent is cancelled. */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        InventoryOpenEvent event = new InventoryOpenEvent(new InventoryView(this, inventory));
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            System.out.println(getName() + "'s opening of " + inventory.getTitle() + " was cancelled");
            return null;
        }
        view = event.getView();
        System.out.println(getName() + " opened " + inventory.getTitle() + " (" + inventory.getSize() + " slots)");
        return view;
    }

    public void closeInventory() {
        if (view != null) {
            InventoryView closed = view;
            view = null;
            Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(closed));
            System.out.println(getName() + " closed " + closed.getTopInventory().getTitle());
        }
    }
}
