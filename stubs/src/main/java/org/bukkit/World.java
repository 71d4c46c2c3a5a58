// Part of the Paper server stand-in (stubs/).
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

/** Its UID comes from its name and its seed is fixed, so data files match across restarts. */
public class World {
    public final Map<String, Block> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    private final String name;
    private final UUID uid;
    private final long seed;

    public World(String name, long seed) {
        this.name = name;
        this.uid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        this.seed = seed;
    }

    public String getName() {
        return name;
    }

    public UUID getUID() {
        return uid;
    }

    public long getSeed() {
        return seed;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
    }

    public Entity getEntity(UUID id) {
        return entities.stream().filter(e -> e.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /** The entity standing in that block, or null. */
    public Entity entityAt(int x, int y, int z) {
        return entities.stream().filter(e -> e.getLocation().getBlock() == getBlockAt(x, y, z)).findFirst().orElse(null);
    }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        System.out.println("sound " + sound + " at " + location);
    }
}
