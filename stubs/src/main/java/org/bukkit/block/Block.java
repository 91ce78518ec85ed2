// Stand-in for a Bukkit block, which no reachable registry serves: its type and, for the sign materials, four
// lines, kept in its world.
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

    private final World world;
    private final int x, y, z;
    private Material type;
    final String[] lines = { "", "", "", "" };

    public Block(World world, int x, int y, int z, Material type) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /**
     * Sets the type; a sign placed anew has empty lines.
     */
    public void setType(Material type) {
        this.type = type;
        Arrays.fill(lines, "");
    }

    public boolean isLiquid() {
        return type == Material.WATER || type == Material.LAVA;
    }

    public boolean isEmpty() {
        return type == Material.AIR;
    }

    /**
     * A {@link Sign} for the sign materials, else a plain {@link BlockState}
     */
    public BlockState getState() {
        return type.name().endsWith("_SIGN") ? new Sign(this) : new BlockState(this);
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }
}
