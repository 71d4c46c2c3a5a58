// Part of the Paper server stand-in (stubs/).
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
