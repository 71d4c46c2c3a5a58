// Part of the Paper server stand-in (stubs/).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEvent extends Event {
    private final Player player;
    private final Action action;
    private final Block block;
    private final EquipmentSlot hand;
    /**
     * In this stub these results are kept apart from the cancelled flag; in Bukkit, cancelling
     * sets both to DENY, and isCancelled reads useInteractedBlock.
     */
    private Result useInteractedBlock = Result.DEFAULT;
    private Result useItemInHand = Result.DEFAULT;

    public PlayerInteractEvent(Player player, Action action, Block block, EquipmentSlot hand) {
        this.player = player;
        this.action = action;
        this.block = block;
        this.hand = hand;
    }

    public Player getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

    public Block getClickedBlock() {
        return block;
    }

    public EquipmentSlot getHand() {
        return hand;
    }

    public Result useInteractedBlock() {
        return useInteractedBlock;
    }

    public void setUseInteractedBlock(Result result) {
        this.useInteractedBlock = result;
    }

    public void setUseItemInHand(Result result) {
        this.useItemInHand = result;
    }
}
