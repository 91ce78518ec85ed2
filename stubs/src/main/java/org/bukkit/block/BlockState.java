// Stand-in for a Bukkit block state, which no reachable registry serves: a copy of a block's type that update()
// writes back to the world.
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {

    protected final Block block;
    private Material type;

    public BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
    }

    public Block getBlock() {
        return block;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public boolean update() {
        if (block.getType() != type) {
            block.setType(type);
        }
        return true;
    }
}
