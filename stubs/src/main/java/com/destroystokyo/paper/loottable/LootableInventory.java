// Part of the Paper server stand-in (stubs/).
package com.destroystokyo.paper.loottable;

import org.bukkit.loot.LootTable;

public interface LootableInventory {
    LootTable getLootTable();

    void setLootTable(LootTable table);

    void clearLootTable();

    long getSeed();

    void setSeed(long seed);
}
