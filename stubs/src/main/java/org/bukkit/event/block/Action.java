// Part of the Paper server stand-in (stubs/).
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
