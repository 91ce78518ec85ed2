// Stand-in for WorldEdit, which no reachable registry serves: one player's selection of two corner points in one
// world.
package com.sk89q.worldedit;

import org.bukkit.World;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;

public class LocalSession {

    private World world;
    private final BlockVector3[] corners = new BlockVector3[2];

    /**
     * Sets the first (0) or second (1) corner; a corner in another world drops the other one.
     */
    public void setCorner(int index, World world, BlockVector3 point) {
        if (this.world != world) {
            corners[1 - index] = null;
        }
        this.world = world;
        corners[index] = point;
    }

    /**
     * Null until both corners are set
     */
    public World getSelectionWorld() {
        return corners[0] != null && corners[1] != null ? world : null;
    }

    public Region getSelection(World world) throws IncompleteRegionException {
        if (world == null || world != getSelectionWorld()) {
            throw new IncompleteRegionException();
        }
        return new Region(corners[0], corners[1]);
    }
}
