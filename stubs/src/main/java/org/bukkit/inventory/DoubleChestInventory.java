// Part of the Paper server stand-in (stubs/).
package org.bukkit.inventory;

import org.bukkit.block.DoubleChest;

/** Both halves of a double chest as one inventory, the left half's slots first. */
public class DoubleChestInventory extends Inventory {
    private final Inventory left;
    private final Inventory right;

    public DoubleChestInventory(Inventory left, Inventory right) {
        super(null, 0, "LARGE_CHEST");
        this.left = left;
        this.right = right;
    }

    public Inventory getLeftSide() {
        return left;
    }

    public Inventory getRightSide() {
        return right;
    }

    @Override
    public InventoryHolder getHolder(boolean useSnapshot) {
        return new DoubleChest(this);
    }

    @Override
    public int getSize() {
        return left.getSize() + right.getSize();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot < left.getSize() ? left.getItem(slot) : right.getItem(slot - left.getSize());
    }

    @Override
    public void setItem(int slot, ItemStack item) {
        if (slot < left.getSize()) {
            left.setItem(slot, item);
        } else {
            right.setItem(slot - left.getSize(), item);
        }
    }
}
