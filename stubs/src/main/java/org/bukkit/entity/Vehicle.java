// Part of the Paper server stand-in (stubs/).
package org.bukkit.entity;

import com.destroystokyo.paper.loottable.LootableEntityInventory;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.loot.LootTable;

/** A minecart or boat with an inventory, a loot table and a seed. */
public class Vehicle extends Entity implements InventoryHolder, LootableEntityInventory {
    private final Inventory inventory;
    private LootTable lootTable;
    private long seed;

    /**
     * Every vehicle here holds an inventory sized by its type; in Bukkit, Vehicle itself is no
     * InventoryHolder.
     */
    public Vehicle(EntityType type, Location location) {
        super(type.name().toLowerCase(), false, type, UUID.randomUUID(), location);
        this.inventory = new Inventory(this, type.slots(), type.name());
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public LootTable getLootTable() {
        return lootTable;
    }

    @Override
    public void setLootTable(LootTable table) {
        this.lootTable = table;
    }

    @Override
    public void clearLootTable() {
        this.lootTable = null;
    }

    @Override
    public long getSeed() {
        return seed;
    }

    @Override
    public void setSeed(long seed) {
        this.seed = seed;
    }
}
