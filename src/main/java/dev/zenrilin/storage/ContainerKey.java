/*
 * Identifies a container in storage: blocks by world UUID plus coordinates, entities by world UUID
 * plus entity UUID. storagePath gives the file path relative to the data root, and display gives
 * the string LootService mixes into loot seeds.
 */
package dev.zenrilin.storage;

import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public record ContainerKey(String type, UUID worldId, String id) {

    public static ContainerKey block(Block block) {
        // A block at 10, 64, -3 gets the id "10_64_-3".
        String id = block.getX() + "_" + block.getY() + "_" + block.getZ();
        return new ContainerKey("blocks", block.getWorld().getUID(), id);
    }

    public static ContainerKey entity(Entity entity) {
        return new ContainerKey("entities", entity.getWorld().getUID(), entity.getUniqueId().toString());
    }

    public String storagePath() {
        return type + "/" + worldId + "/" + id + ".yml";
    }

    public String display() {
        return type + ":" + worldId + ":" + id;
    }
}
