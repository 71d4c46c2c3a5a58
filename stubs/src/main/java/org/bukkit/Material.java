// Part of the Paper server stand-in (stubs/).
package org.bukkit;

/** A container material has that many slots; every other has none. */
public enum Material {
    AIR, STONE, DIRT, CHEST(27), BARREL(27), SHULKER_BOX(27), RED_SHULKER_BOX(27), HOPPER(5),
    DIAMOND, IRON_INGOT, GOLD_INGOT, EMERALD, BREAD, APPLE;

    private final int slots;

    Material() {
        this(0);
    }

    Material(int slots) {
        this.slots = slots;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public int slots() {
        return slots;
    }
}
