package com.ixririx.plots;

/**
 * Plot mode for the configuration. You can have the plot worlds per world or for the whole server.
 */
public enum PlotMode {

    /**
     * Plot worlds are defined per world
     */
    PER_WORLD,
    /**
     * Plots apply to the whole server
     */
    WHOLE_SERVER
    
}
