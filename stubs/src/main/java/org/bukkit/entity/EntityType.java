// Part of the Paper server stand-in (stubs/).
package org.bukkit.entity;

/** A vehicle type with slots holds an inventory. */
public enum EntityType {
    CHEST_MINECART(27), HOPPER_MINECART(5), OAK_CHEST_BOAT(27), PIG(0), PLAYER(0);

    private final int slots;

    EntityType(int slots) {
        this.slots = slots;
    }

    public int slots() {
        return slots;
    }
}
