// Part of the Paper server stand-in (stubs/).
package org.bukkit.block;

import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class DoubleChest implements InventoryHolder {
    private final DoubleChestInventory inventory;

    public DoubleChest(DoubleChestInventory inventory) {
        this.inventory = inventory;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public InventoryHolder getLeftSide(boolean useSnapshot) {
        return inventory.getLeftSide().getHolder(useSnapshot);
    }

    public InventoryHolder getRightSide(boolean useSnapshot) {
        return inventory.getRightSide().getHolder(useSnapshot);
    }
}
