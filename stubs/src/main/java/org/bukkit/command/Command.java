// Part of the Paper server stand-in (stubs/).
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private final String name;
    private List<String> aliases = List.of();
    private String description;
    private String usage;
    private String permission;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public void setAliases(List<String> aliases) {
        this.aliases = aliases;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /**
     * This stub gives no completions, unlike Bukkit, whose default offers matching online player
     * names.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return List.of();
    }

    public boolean unregister(CommandMap map) {
        return map.unregister(this);
    }
}
