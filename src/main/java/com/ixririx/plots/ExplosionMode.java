package com.ixririx.plots;

/**
 * Explosion mode for plot worlds
 */
public enum ExplosionMode {

    /**
     * Cancels every explosion
     */
    HARD_CANCEL,
    /**
     * Cancels explosions only in part
     */
    SOFT_CANCEL,
    /**
     * Cancels no explosion
     */
    NO_CANCEL
    
}
