// Part of the Paper server stand-in (stubs/).
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class InventoryOpenEvent extends InventoryEvent {
    public InventoryOpenEvent(InventoryView view) {
        super(view);
    }
}
