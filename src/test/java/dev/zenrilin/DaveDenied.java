package dev.zenrilin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.plugin.java.JavaPlugin;

/** A second plug-in the tests load: another protection that cancels every inventory dave opens. */
public final class DaveDenied extends JavaPlugin implements Listener {
    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent event) {
        event.setCancelled(event.getPlayer().getName().equals("dave"));
    }
}
