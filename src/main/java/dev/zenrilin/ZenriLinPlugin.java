/*
 * Plugin entry point that builds the loot storage and the loot service on enable, then hands the
 * same service to the listener and the admin command. On disable it saves any open sessions before
 * removing the command from the server's command map.
 */
package dev.zenrilin;

import dev.zenrilin.command.ZenriLinCommand;
import dev.zenrilin.listener.LootListener;
import dev.zenrilin.loot.LootService;
import dev.zenrilin.storage.LootStorage;

import org.bukkit.command.Command;
import org.bukkit.plugin.java.JavaPlugin;

public final class ZenriLinPlugin extends JavaPlugin {
    private LootStorage lootStorage;
    private LootService lootService;
    private Command registeredCommand;

    @Override
    public void onEnable() {
        // Writes the bundled config only when none exists, so later config reads find their keys.
        saveDefaultConfig();
        this.lootStorage = new LootStorage(this);
        // The service is built from the storage, so the storage must exist first.
        this.lootService = new LootService(this, lootStorage);

        getServer().getPluginManager().registerEvents(new LootListener(this, lootService), this);
        registeredCommand = new ZenriLinCommand(this);
        // The command object is kept in a field so that onDisable can unregister this same
        // instance.
        getServer().getCommandMap().register("zenrilin", registeredCommand);

        getLogger().info("ZenriLin enabled.");
    }

    @Override
    public void onDisable() {
        // These null checks cover the case where onEnable never got far enough to set the fields.
        if (lootService != null) {
            lootService.saveOpenSessions();
        }
        if (registeredCommand != null) {
            registeredCommand.unregister(getServer().getCommandMap());
        }
        getLogger().info("ZenriLin disabled.");
    }

    public void reloadZenriLin() {
        // Reloads the config file first so that the service reads the new values.
        reloadConfig();
        lootService.reloadSettings();
    }

    public LootService lootService() {
        return lootService;
    }
}
