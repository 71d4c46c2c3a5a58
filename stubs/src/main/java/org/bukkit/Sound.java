// Part of the Paper server stand-in (stubs/).
package org.bukkit;

public enum Sound {
    BLOCK_CHEST_OPEN, BLOCK_CHEST_CLOSE, BLOCK_BARREL_OPEN, BLOCK_BARREL_CLOSE, BLOCK_SHULKER_BOX_OPEN, BLOCK_SHULKER_BOX_CLOSE
}
