// Part of the stand-in for the Paper server (stubs/), not of the plug-in.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();

    String getName();
}
