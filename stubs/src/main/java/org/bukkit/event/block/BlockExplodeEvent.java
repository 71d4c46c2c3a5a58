// Part of the Paper server stand-in (stubs/).
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

/** A block's explosion; the blocks still listed after it are destroyed. */
public class BlockExplodeEvent extends Event {
    private final List<Block> blocks;

    public BlockExplodeEvent(List<Block> blocks) {
        this.blocks = blocks;
    }

    public List<Block> blockList() {
        return blocks;
    }
}
