// Part of the Paper server stand-in (stubs/).
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server running) {
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        Player player = server.players.get(name);
        if (player != null) {
            return player;
        }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        // An unknown name gives a player whose getName is null in this stub, unlike Paper, which
        // returns the name it was asked for.
        return new OfflinePlayer() {
            public UUID getUniqueId() {
                return id;
            }

            public String getName() {
                return null;
            }
        };
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }
}
