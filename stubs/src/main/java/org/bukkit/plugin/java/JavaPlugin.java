// Part of the Paper server stand-in (stubs/).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

/** A plug-in loaded from a jar or folder by its plugin.yml, with its data folder plugins/<name>/. */
public abstract class JavaPlugin {
    private Server server;
    private File dataFolder;
    private Logger logger;
    private YamlConfiguration config;

    public static JavaPlugin load(Server server, File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        String name = (String) description.get("name");
        plugin.server = server;
        plugin.dataFolder = new File("plugins", name);
        plugin.logger = Logger.getAnonymousLogger();
        plugin.logger.setUseParentHandlers(false);
        plugin.logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                // The level and parameters are dropped, so {0} placeholders stay unfilled.
                System.out.println("[" + name + "] " + record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        return plugin;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** Copies config.yml out of the plug-in when the data folder has none. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                dataFolder.mkdirs();
                Files.copy(in, file.toPath());
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
    }

    public YamlConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Only the data folder's file is read; Bukkit also sets the jar's config.yml as defaults,
        // so here a missing key falls back only to the caller's def.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
