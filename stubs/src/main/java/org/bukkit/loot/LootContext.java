// Part of the Paper server stand-in (stubs/).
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
