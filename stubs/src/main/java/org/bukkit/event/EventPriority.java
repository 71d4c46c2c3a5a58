// Part of the Paper server stand-in (stubs/).
package org.bukkit.event;

/** Handlers run in this order. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
