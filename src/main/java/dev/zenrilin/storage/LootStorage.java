/*
 * Keeps one YAML file per container under the plugin's "data" folder, with paths taken from
 * ContainerKey.storagePath. Each operation reloads its file from disk, and each write loads,
 * changes and saves the whole file, so nothing is cached between calls. A file holds container
 * metadata at the top level and a players.<uuid> section per player with a created flag, a
 * timestamp, a size and items keyed by slot index. Save failures are logged as warnings and not
 * thrown.
 */
package dev.zenrilin.storage;

import dev.zenrilin.loot.LootSource;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class LootStorage {

    private final JavaPlugin plugin;
    private final File dataRoot;

    public LootStorage(JavaPlugin plugin) {
        this.plugin = plugin;
        this.dataRoot = new File(plugin.getDataFolder(), "data");
    }

    public boolean hasContainerData(ContainerKey key) {
        return fileFor(key).isFile();
    }

    /**
     * Counts the keys under players; resetPlayer deletes entries outright, so reset players are
     * not counted.
     */
    public int countSavedPlayers(ContainerKey key) {
        YamlConfiguration config = load(key);
        ConfigurationSection players = config.getConfigurationSection("players");
        return players == null ? 0 : players.getKeys(false).size();
    }

    /**
     * Null means the player has no created entry, which tells open() to roll new loot. Otherwise
     * the array has exactly the requested size and any missing slot is null.
     */
    public ItemStack[] loadInventory(ContainerKey key, UUID playerId, int size) {
        YamlConfiguration config = load(key);
        ConfigurationSection player = config.getConfigurationSection("players." + playerId);
        if (player == null || !player.getBoolean("created", false)) {
            return null;
        }

        ItemStack[] contents = new ItemStack[size];
        ConfigurationSection items = player.getConfigurationSection("items");
        if (items == null) {
            return contents;
        }

        for (String slotKey : items.getKeys(false)) {
            try {
                int slot = Integer.parseInt(slotKey);
                // Slot keys that are out of range or not numeric are skipped, so with size 27 an
                // item stored under "30" is dropped.
                if (slot >= 0 && slot < contents.length) {
                    contents[slot] = items.getItemStack(slotKey);
                }
            } catch (NumberFormatException ignored) {
            }
        }

        return contents;
    }

    /**
     * Rewrites the metadata on every save, then replaces the whole player section so slots emptied
     * since the last save do not linger.
     */
    public void saveInventory(LootSource source, UUID playerId, ItemStack[] contents) {
        YamlConfiguration config = load(source.key());
        writeMetadata(config, source);

        String playerPath = "players." + playerId;
        config.set(playerPath, null);
        ConfigurationSection player = config.createSection(playerPath);
        player.set("created", true);
        player.set("updated", System.currentTimeMillis());
        player.set("size", contents.length);

        ConfigurationSection items = player.createSection("items");
        for (int slot = 0; slot < contents.length; slot++) {
            ItemStack item = contents[slot];
            // isAir also catches the other air types, so only real items are written.
            if (item != null && item.getType() != Material.AIR && !item.getType().isAir()) {
                items.set(Integer.toString(slot), item);
            }
        }

        save(source.key(), config);
    }

    public void updateMetadata(LootSource source) {
        YamlConfiguration config = load(source.key());
        writeMetadata(config, source);
        save(source.key(), config);
    }

    /**
     * Returns false without writing when the player has no created entry. Otherwise the player's
     * entry is removed, and their next open rolls the loot again.
     */
    public boolean resetPlayer(ContainerKey key, UUID playerId) {
        YamlConfiguration config = load(key);
        String playerPath = "players." + playerId;
        if (!config.getBoolean(playerPath + ".created", false)) {
            return false;
        }

        config.set(playerPath, null);
        save(key, config);
        return true;
    }

    /**
     * A missing file is a no-op, and a failed delete is only logged, leaving the file in place.
     */
    public void deleteContainer(ContainerKey key) {
        File file = fileFor(key);
        if (file.isFile() && !file.delete()) {
            plugin.getLogger().warning("Could not delete ZenriLin data file: " + file.getPath());
        }
    }

    private void writeMetadata(YamlConfiguration config, LootSource source) {
        config.set("type", source.key().type());
        config.set("world", source.key().worldId().toString());
        config.set("id", source.key().id());
        config.set("kind", source.kind());
        config.set("size", source.size());
        config.set("seed", source.seed());
        config.set("loot-table", source.lootTable().getKey().asString());
        config.set("last-seen", System.currentTimeMillis());
        // Writes an empty world name when the location's world is not loaded.
        config.set("location.world", source.location().getWorld() == null ? "" : source.location().getWorld().getName());
        config.set("location.x", source.location().getBlockX());
        config.set("location.y", source.location().getBlockY());
        config.set("location.z", source.location().getBlockZ());
    }

    /**
     * A missing file loads as an empty configuration, so callers see no players and no metadata.
     */
    private YamlConfiguration load(ContainerKey key) {
        return YamlConfiguration.loadConfiguration(fileFor(key));
    }

    /**
     * Creates the parent folders first; if that fails the save is skipped with only a warning.
     */
    private void save(ContainerKey key, YamlConfiguration config) {
        File file = fileFor(key);
        File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            plugin.getLogger().warning("Could not create ZenriLin data folder: " + parent.getPath());
            return;
        }

        try {
            config.save(file);
        } catch (IOException ex) {
            plugin.getLogger().warning("Could not save ZenriLin data file " + file.getPath() + ": " + ex.getMessage());
        }
    }

    private File fileFor(ContainerKey key) {
        return new File(dataRoot, key.storagePath());
    }
}
