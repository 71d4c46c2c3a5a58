// Part of the Paper server stand-in (stubs/).
package org.bukkit;

public enum SoundCategory {
    BLOCKS
}
