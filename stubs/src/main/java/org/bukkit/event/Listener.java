// Part of the Paper server stand-in (stubs/).
package org.bukkit.event;

public interface Listener {
}
