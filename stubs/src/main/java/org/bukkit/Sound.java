// Part of the stand-in for the Paper server (stubs/), not of the plug-in.
package org.bukkit;

public enum Sound {
    BLOCK_CHEST_OPEN, BLOCK_CHEST_CLOSE, BLOCK_BARREL_OPEN, BLOCK_BARREL_CLOSE, BLOCK_SHULKER_BOX_OPEN, BLOCK_SHULKER_BOX_CLOSE
}
