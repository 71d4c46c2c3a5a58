// Part of the Paper server stand-in (stubs/).
package org.bukkit.inventory;

import org.bukkit.block.Block;

public interface BlockInventoryHolder extends InventoryHolder {
    Block getBlock();
}
