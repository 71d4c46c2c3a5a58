// Part of the stand-in for the Paper server (stubs/), not of the plug-in.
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
