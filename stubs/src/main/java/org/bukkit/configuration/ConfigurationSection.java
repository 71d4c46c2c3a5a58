// Part of the Paper server stand-in (stubs/).
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** Values and nested sections under dotted paths. */
public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * The deep argument is ignored, so only this section's own keys come back; Bukkit with deep
     * true also lists every nested path, such as a.b.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
        return section == null ? null : section.get(path.substring(dot + 1));
    }

    /** A null value removes the path. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                values.remove(path);
            } else {
                values.put(path, value);
            }
            return;
        }
        ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
        if (section == null && value != null) {
            section = createSection(path.substring(0, dot));
        }
        if (section != null) {
            section.set(path.substring(dot + 1), value);
        }
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = new ConfigurationSection();
        set(path, section);
        return section;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number value ? value.longValue() : def;
    }

    /** An item stack is kept as a section of its type and amount once written. */
    public ItemStack getItemStack(String path) {
        // Any section here is read as an item stack from its type and amount, with AIR and 1 as
        // defaults; Bukkit returns null for a value that is not an ItemStack.
        Object value = get(path);
        if (value instanceof ConfigurationSection section) {
            return new ItemStack(Material.valueOf(section.getString("type", "AIR")), (int) section.getLong("amount", 1));
        }
        return value instanceof ItemStack item ? item : null;
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof ConfigurationSection section ? section.toMap()
                : value instanceof ItemStack item ? Map.of("type", item.getType().name(), "amount", item.getAmount()) : value));
        return map;
    }

    protected void read(Map<?, ?> map) {
        map.forEach((key, value) -> {
            if (value instanceof Map<?, ?> nested) {
                ConfigurationSection section = new ConfigurationSection();
                section.read(nested);
                values.put(String.valueOf(key), section);
            } else {
                values.put(String.valueOf(key), value);
            }
        });
    }
}
