// Part of the Paper server stand-in (stubs/).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.loot.LootTable;

/** A material at x y z; a container material also has an inventory, a loot table and a seed. */
public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    Inventory inventory;
    LootTable lootTable;
    long seed;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    /** Empties the block and gives a container material a new inventory without a loot table. */
    public void setType(Material type) {
        this.type = type;
        this.inventory = type.slots() > 0 ? new Inventory(new Container(this), type.slots(), type.name()) : null;
        this.lootTable = null;
        this.seed = 0L;
    }

    /** A snapshot: a Container for a container material, else a plain BlockState. */
    public BlockState getState() {
        return type.slots() > 0 ? new Container(this) : new BlockState(this);
    }
}
