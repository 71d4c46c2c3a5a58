// Part of the stand-in for the Paper server (stubs/), not of the plug-in.
package com.destroystokyo.paper.loottable;

import org.bukkit.loot.LootTable;

public interface LootableInventory {
    LootTable getLootTable();

    void setLootTable(LootTable table);

    void clearLootTable();

    long getSeed();

    void setSeed(long seed);
}
