package com.ixririx.plots;

import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * An enumeration containing all possible sign types
 *
 */
public enum SignType {

    /**
     * Oak signs
     */
    OAK(Material.OAK_SIGN, Material.OAK_WALL_SIGN),
    /**
     * Spruce signs
     */
    SPRUCE(Material.SPRUCE_SIGN, Material.SPRUCE_WALL_SIGN),
    /**
     * Birch signs
     */
    BIRCH(Material.BIRCH_SIGN, Material.BIRCH_WALL_SIGN),
    /**
     * Jungle signs
     */
    JUNGLE(Material.JUNGLE_SIGN, Material.JUNGLE_WALL_SIGN),
    /**
     * Acacia signs
     */
    ACACIA(Material.ACACIA_SIGN, Material.ACACIA_WALL_SIGN),
    /**
     * Dark oak signs
     */
    DARK_OAK(Material.DARK_OAK_SIGN, Material.DARK_OAK_WALL_SIGN),
    /**
     * Crimson signs
     */
    CRIMSON(Material.CRIMSON_SIGN, Material.CRIMSON_WALL_SIGN),
    /**
     * Warped signs
     */
    WARPED(Material.WARPED_SIGN, Material.WARPED_WALL_SIGN);

    /**
     * Standing and wall-mounted material of one wood type, set once in the constructor and never
     * changed.
     */
    private final Material ground;
    private final Material wall;

    /**
     * Constructs a new {@link SignType} belonging to the given wood type
     *
     * @param ground
     *            The {@link Material} of the sign used for ground placing
     * @param wall
     *            The {@link Material} of the sign used for wall placing
     */
    private SignType(Material ground, Material wall) {
        this.ground = ground;
        this.wall = wall;
    }

    /**
     * Returns the sign ground placed material type
     *
     * @return The sign ground placed material type
     */
    public final Material getGroundType() {
        return this.ground;
    }

    /**
     * Returns the sign wall placed material type
     *
     * @return The sign wall placed material type
     */
    public final Material getWallType() {
        return this.wall;
    }

    /**
     * Returns whether or not this is a valid sign configuration
     *
     * @return True if the configuration is valid
     */
    public final boolean isValid() {
        // True only when the pair matches one of the eight wood types below; every constant
        // declared here passes, so this only fails if a constant pairs materials of two different
        // woods.
        if (    (this.ground == Material.OAK_SIGN && this.wall == Material.OAK_WALL_SIGN) ||
                (this.ground == Material.SPRUCE_SIGN && this.wall == Material.SPRUCE_WALL_SIGN) ||
                (this.ground == Material.BIRCH_SIGN && this.wall == Material.BIRCH_WALL_SIGN) ||
                (this.ground == Material.JUNGLE_SIGN && this.wall == Material.JUNGLE_WALL_SIGN) ||
                (this.ground == Material.ACACIA_SIGN && this.wall == Material.ACACIA_WALL_SIGN) ||
                (this.ground == Material.DARK_OAK_SIGN && this.wall == Material.DARK_OAK_WALL_SIGN) ||
                (this.ground == Material.CRIMSON_SIGN && this.wall == Material.CRIMSON_WALL_SIGN) ||
                (this.ground == Material.WARPED_SIGN && this.wall == Material.WARPED_WALL_SIGN)) {
            return true;
        }
        return false;
    }

    /**
     * Returns whether or not a block is a sign
     *
     * @param block
     *            The block to check
     * @return True if the given block is a sign, false otherwise
     */
    public final static boolean isSign(Block block) {
        if(block == null) {
            return false;
        }
        // A block counts as a sign if its type is the standing or the wall variant of any
        // constant, so a new constant is picked up here without other changes.
        for (SignType type : values()) {
            if (block.getType() == type.ground || block.getType() == type.wall) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the default sign
     *
     * @return The default sign
     */
    public final static SignType getDefault() {
        // OAK is the fallback whenever no sign type is chosen.
        return OAK;
    }
}
