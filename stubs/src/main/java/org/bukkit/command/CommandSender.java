// Part of the Paper server stand-in (stubs/).
package org.bukkit.command;

/** The console has every permission; a player has one when op. Messages print as "[name] text". */
public class CommandSender {
    private final String name;
    private final boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
