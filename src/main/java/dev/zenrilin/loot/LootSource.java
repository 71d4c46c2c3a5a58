/*
 * Immutable snapshot of a lootable container: its storage key, location, loot table, seed, slot
 * count and display name.
 */
package dev.zenrilin.loot;

import dev.zenrilin.storage.ContainerKey;

import org.bukkit.Location;
import org.bukkit.loot.LootTable;

public record LootSource(ContainerKey key, Location location, LootTable lootTable, long seed, int size, String kind) {
}
