// Part of the stand-in for the Paper server (stubs/), not of the plug-in.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
