// Part of the Paper server stand-in (stubs/).
package org.bukkit;

public final class ChatColor {
    private ChatColor() {
    }

    /** Turns the given code character before a colour or format code into the section sign. */
    public static String translateAlternateColorCodes(char code, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(code)) + "(?=[0-9A-Fa-fK-Ok-oRr])", "\u00a7");
    }
}
