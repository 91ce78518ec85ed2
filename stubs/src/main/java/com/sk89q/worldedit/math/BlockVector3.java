// Stand-in for WorldEdit, which no reachable registry serves: a block position.
package com.sk89q.worldedit.math;

public record BlockVector3(int x, int y, int z) {

    public int getBlockX() {
        return x;
    }

    public int getBlockZ() {
        return z;
    }
}
