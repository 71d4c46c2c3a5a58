package dev.zenrilin.util;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Colours text with & codes and builds messages from the config.
 */
public final class Texts {

    private Texts() {
    }

    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Reads the text at path, falling back to the path itself, and fills in each placeholder/value
     * pair before colouring it.
     */
    public static String message(JavaPlugin plugin, String path, String... placeholdersAndValues) {
        String text = plugin.getConfig().getString(path, path);
        for (int i = 0; i + 1 < placeholdersAndValues.length; i += 2) {
            text = text.replace(placeholdersAndValues[i], placeholdersAndValues[i + 1]);
        }
        return color(text);
    }
}
