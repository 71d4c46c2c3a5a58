/*
 * Marks a plugin-made inventory as one player's private loot view, carrying the source and player
 * id that saveSession needs. The inventory is set later through attach because
 * Bukkit.createInventory needs the holder first, and getInventory returns null until then.
 */
package dev.zenrilin.loot;

import java.util.UUID;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class LootSessionHolder implements InventoryHolder {

    private final LootSource source;
    private final UUID playerId;
    private Inventory inventory;

    public LootSessionHolder(LootSource source, UUID playerId) {
        this.source = source;
        this.playerId = playerId;
    }

    public LootSource source() {
        return source;
    }

    public UUID playerId() {
        return playerId;
    }

    public void attach(Inventory inventory) {
        this.inventory = inventory;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
