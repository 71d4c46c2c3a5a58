// Part of the stand-in for the Paper server (stubs/), not of the plug-in.
package com.destroystokyo.paper.loottable;

public interface LootableBlockInventory extends LootableInventory {
}
