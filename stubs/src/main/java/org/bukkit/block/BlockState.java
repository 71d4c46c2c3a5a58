// Part of the Paper server stand-in (stubs/).
package org.bukkit.block;

public class BlockState {
    private final Block block;

    BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    /** Writes the snapshot back to its block; a plain state holds nothing to write. */
    public boolean update(boolean force, boolean applyPhysics) {
        return true;
    }
}
