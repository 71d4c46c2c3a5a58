// Part of the stand-in for the Paper server (stubs/), not of the plug-in.
package org.bukkit.loot;

import org.bukkit.Location;

public class LootContext {
    private final Location location;

    private LootContext(Location location) {
        this.location = location;
    }

    public static class Builder {
        private final Location location;

        public Builder(Location location) {
            this.location = location;
        }

        public LootContext build() {
            return new LootContext(location);
        }
    }
}
