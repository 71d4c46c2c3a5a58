// Part of the stand-in for the Paper server (stubs/), not of the plug-in.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class InventoryOpenEvent extends InventoryEvent {
    public InventoryOpenEvent(InventoryView view) {
        super(view);
    }
}
