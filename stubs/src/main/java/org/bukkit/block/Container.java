// Part of the Paper server stand-in (stubs/).
package org.bukkit.block;

import com.destroystokyo.paper.loottable.LootableBlockInventory;

import org.bukkit.Material;
import org.bukkit.inventory.BlockInventoryHolder;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.loot.LootTable;

/** Snapshot of a container block; update writes its loot table, seed and snapshot inventory back. */
public class Container extends BlockState implements LootableBlockInventory, BlockInventoryHolder {
    private LootTable lootTable;
    private long seed;
    private Inventory snapshot;

    Container(Block block) {
        super(block);
        this.lootTable = block.lootTable;
        this.seed = block.seed;
    }

    /** The live inventory; a chest beside another chest on x or z gives the double inventory. */
    @Override
    public Inventory getInventory() {
        // This stub pairs the chest with the first adjacent chest, lower x or z on the left. Paper
        // pairs chests by their block data and facing.
        Block block = getBlock();
        if (block.getType() == Material.CHEST) {
            for (int[] d : new int[][] {{-1, 0}, {1, 0}, {0, -1}, {0, 1}}) {
                Block other = block.getWorld().getBlockAt(block.getX() + d[0], block.getY(), block.getZ() + d[1]);
                if (other.getType() == Material.CHEST) {
                    boolean left = d[0] + d[1] > 0;
                    return new DoubleChestInventory(left ? block.inventory : other.inventory, left ? other.inventory : block.inventory);
                }
            }
        }
        return block.inventory;
    }

    public Inventory getSnapshotInventory() {
        if (snapshot == null) {
            snapshot = new Inventory(null, getBlock().inventory.getSize(), getBlock().inventory.getTitle());
            snapshot.setContents(getBlock().inventory.getContents());
        }
        return snapshot;
    }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        getBlock().lootTable = lootTable;
        getBlock().seed = seed;
        if (snapshot != null) {
            getBlock().inventory.setContents(snapshot.getContents());
        }
        return true;
    }

    @Override
    public LootTable getLootTable() {
        return lootTable;
    }

    @Override
    public void setLootTable(LootTable table) {
        this.lootTable = table;
    }

    @Override
    public void clearLootTable() {
        this.lootTable = null;
    }

    @Override
    public long getSeed() {
        return seed;
    }

    @Override
    public void setSeed(long seed) {
        this.seed = seed;
    }
}
