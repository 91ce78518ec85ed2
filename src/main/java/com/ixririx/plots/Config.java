package com.ixririx.plots;

import org.bukkit.World;

/**
 * Config interface.<br>
 * <br>
 * Every functionality that requires to be based on the configuration
 * must use this class for polling config settings.
 */
public interface Config {
    
    /**
     * Returns the name of every plot world. Plot worlds ({@link #isPlotWorld(World)}) are worlds with activated
     * world protection and allow logged in users to have permissions bound to the plot that stands on him.
     * 
     * @return World names
     */
    public String[] getNamesOfPlotWorlds();
    
    /**
     * Returns whether the given world needs plot-based permission management. If this method returns true then permission
     * handling is needed. If plot mode is not {@link PlotMode#PER_WORLD} then permissions needs to be set everywhere.
     * 
     * @param world World
     * @return true or false
     */
    public boolean isPlotWorld(World world);
    
    /**
     * Returns which plot mode the system is using (PER WORLD or PER SERVER)
     * 
     * @return Plot mode
     */
    public PlotMode getPlotMode();
    
    /**
     * Returns whether flying is enabled on plots
     * 
     * @return true or false
     */
    public boolean isFlyEnabledOnPlots();
    
    /**
     * Returns whether redstone is disabled
     * 
     * @return true or false
     */
    public boolean isRedstoneDisabled();
    
    /**
     * Returns whether weather is disabled
     * 
     * @return true or false
     */
    public boolean isWeatherDisabled();
    
    /**
     * Returns the language thats used by the system
     * 
     * @return Language (de, eng, ...)
     */
    public String getLanguage();
    
    /**
     * Returns whether the system should view all plots that are marked by locked players for every user as blocked
     * 
     * @return true or false
     */
    public boolean isPlotBlockedIfLocked();
    
    /**
     * Returns the chance for a snow block to get placed above the first solid block.
     * 
     * @return Chance
     */
    public int getSnowBlockChance();
    
    /**
     * Returns the chance for a packed ice block to get placed instead of a water tile.
     * 
     * @return Chance
     */
    public int getPackedIceChance();
    
    /**
     * Returns whether the system should allow setting an owner of a plot
     *  
     * @return true or false
     */
    public boolean canOwnerBeSet();

    /**
     * Returns the default sign that the system should place on every plot
     * 
     * @return Default sign
     */
    public SignType getDefaultSign();
    
    /**
     * Returns the explosion mode for plot worlds
     * 
     * @return Explosion mode ({@link ExplosionMode#HARD_CANCEL}, {@link ExplosionMode#SOFT_CANCEL} or {@link ExplosionMode#NO_CANCEL})
     */
    public ExplosionMode getExplosionMode();
    
    /**
     * Returns the sign color
     * 
     * @return Color that is compatible with the built-in color helper
     */
    public String getSignColor(); 
    
    /**
     * Returns whether the plot can be used for teleporting by left / right clicking on the sign
     * 
     * @return true or false
     */
    public boolean shouldSignsBeTeleporters();

}
