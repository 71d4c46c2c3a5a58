// Part of the stand-in for the Paper server (stubs/), not of the plug-in.
package org.bukkit.inventory;

import org.bukkit.block.Block;

public interface BlockInventoryHolder extends InventoryHolder {
    Block getBlock();
}
