// Part of the Paper server stand-in (stubs/).
package org.bukkit;

public final class NamespacedKey {
    private final String key;

    /** Takes "namespace:key"; a key without a namespace gets "minecraft". */
    public NamespacedKey(String key) {
        this.key = key.contains(":") ? key : "minecraft:" + key;
    }

    public String asString() {
        return key;
    }
}
