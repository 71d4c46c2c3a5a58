// Part of the Paper server stand-in (stubs/).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class HumanEntity extends Entity {
    public HumanEntity(String name, boolean op, UUID uniqueId, Location location) {
        super(name, op, EntityType.PLAYER, uniqueId, location);
    }
}
