// Part of the Paper server stand-in (stubs/).
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandMap;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** One world, the joined players by name, and the plug-in manager, command map and scheduler. */
public class Server {
    public final World world = new World("world", 4242L);
    public final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandMap commandMap = new CommandMap();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandMap getCommandMap() {
        return commandMap;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
