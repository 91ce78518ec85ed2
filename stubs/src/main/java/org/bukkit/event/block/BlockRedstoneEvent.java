// Stand-in for the Bukkit redstone event, which no reachable registry serves: a block's redstone current changes.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockRedstoneEvent extends BlockEvent {

    private int newCurrent;

    public BlockRedstoneEvent(Block block, int newCurrent) {
        super(block);
        this.newCurrent = newCurrent;
    }

    public int getNewCurrent() {
        return newCurrent;
    }

    public void setNewCurrent(int newCurrent) {
        this.newCurrent = newCurrent;
    }
}
