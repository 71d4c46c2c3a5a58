// Part of the Paper server stand-in (stubs/).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Entity extends CommandSender {
    private final EntityType type;
    private final UUID uniqueId;
    /**
     * Fixed when built, so the entity never moves here, while a Bukkit entity can teleport.
     */
    private final Location location;

    public Entity(String name, boolean op, EntityType type, UUID uniqueId, Location location) {
        super(name, op);
        this.type = type;
        this.uniqueId = uniqueId;
        this.location = location;
    }

    public EntityType getType() {
        return type;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }
}
