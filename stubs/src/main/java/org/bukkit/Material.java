// Stand-in for the Bukkit materials, which no reachable registry serves: the ones the plug-in and the console
// host use.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, WATER, LAVA, SNOW, SNOW_BLOCK, ICE, PACKED_ICE,
    OAK_SIGN, OAK_WALL_SIGN, SPRUCE_SIGN, SPRUCE_WALL_SIGN, BIRCH_SIGN, BIRCH_WALL_SIGN, JUNGLE_SIGN, JUNGLE_WALL_SIGN,
    ACACIA_SIGN, ACACIA_WALL_SIGN, DARK_OAK_SIGN, DARK_OAK_WALL_SIGN, CRIMSON_SIGN, CRIMSON_WALL_SIGN, WARPED_SIGN,
    WARPED_WALL_SIGN
}
