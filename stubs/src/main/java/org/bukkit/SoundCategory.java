// Part of the stand-in for the Paper server (stubs/), not of the plug-in.
package org.bukkit;

public enum SoundCategory {
    BLOCKS
}
