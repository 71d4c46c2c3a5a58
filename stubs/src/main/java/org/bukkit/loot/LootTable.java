// Part of the Paper server stand-in (stubs/).
package org.bukkit.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A key and a pool of materials. */
public class LootTable {
    private final NamespacedKey key;
    private final List<Material> pool;

    public LootTable(NamespacedKey key, List<Material> pool) {
        this.key = key;
        this.pool = pool;
    }

    public NamespacedKey getKey() {
        return key;
    }

    /** Puts 1 to 4 stacks of 1 to 8 pool items into random empty slots, every draw from random. */
    public void fillInventory(Inventory inventory, Random random, LootContext context) {
        for (int stacks = 1 + random.nextInt(4); stacks > 0; stacks--) {
            List<Integer> empty = new ArrayList<>();
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                if (inventory.getItem(slot) == null) {
                    empty.add(slot);
                }
            }
            if (empty.isEmpty()) {
                return;
            }
            int slot = empty.get(random.nextInt(empty.size()));
            inventory.setItem(slot, new ItemStack(pool.get(random.nextInt(pool.size())), 1 + random.nextInt(8)));
        }
    }
}
