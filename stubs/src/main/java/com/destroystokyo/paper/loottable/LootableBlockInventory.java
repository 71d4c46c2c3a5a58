// Part of the Paper server stand-in (stubs/).
package com.destroystokyo.paper.loottable;

public interface LootableBlockInventory extends LootableInventory {
}
