// Part of the stand-in for the Paper server (stubs/), not of the plug-in.
package org.bukkit.event;

/** Handlers run in this order. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
