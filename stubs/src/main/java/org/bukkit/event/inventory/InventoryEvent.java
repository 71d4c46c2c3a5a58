// Part of the Paper server stand-in (stubs/).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public class InventoryEvent extends Event {
    private final InventoryView view;

    public InventoryEvent(InventoryView view) {
        this.view = view;
    }

    public InventoryView getView() {
        return view;
    }

    /**
     * Bukkit declares getPlayer on the open and close events, not on InventoryEvent itself.
     */
    public HumanEntity getPlayer() {
        return view.getPlayer();
    }
}
