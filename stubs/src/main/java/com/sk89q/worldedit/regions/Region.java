// Stand-in for WorldEdit, which no reachable registry serves: the cuboid between two corner points.
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.math.BlockVector3;

public class Region {

    private final BlockVector3 minimum, maximum;

    public Region(BlockVector3 a, BlockVector3 b) {
        minimum = new BlockVector3(Math.min(a.x(), b.x()), Math.min(a.y(), b.y()), Math.min(a.z(), b.z()));
        maximum = new BlockVector3(Math.max(a.x(), b.x()), Math.max(a.y(), b.y()), Math.max(a.z(), b.z()));
    }

    public BlockVector3 getMinimumPoint() {
        return minimum;
    }

    public BlockVector3 getMaximumPoint() {
        return maximum;
    }
}
