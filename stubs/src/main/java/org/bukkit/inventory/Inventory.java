// Part of the Paper server stand-in (stubs/).
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

/** Slots of item stacks (null for empty) with a holder and a title. */
public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder(boolean useSnapshot) {
        return holder;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[getSize()];
        for (int slot = 0; slot < contents.length; slot++) {
            contents[slot] = getItem(slot);
        }
        return contents;
    }

    public void setContents(ItemStack[] contents) {
        // Entries past this inventory's size are dropped without error; Bukkit throws
        // IllegalArgumentException when the array is longer than the inventory.
        for (int slot = 0; slot < getSize(); slot++) {
            setItem(slot, slot < contents.length ? contents[slot] : null);
        }
    }

    public void clear() {
        setContents(new ItemStack[0]);
    }

    /** The filled slots as "slot: item". */
    @Override
    public String toString() {
        List<String> filled = new ArrayList<>();
        for (int slot = 0; slot < getSize(); slot++) {
            if (getItem(slot) != null) {
                filled.add(slot + ": " + getItem(slot));
            }
        }
        return title + " (" + getSize() + " slots): " + filled;
    }
}
