package com.ixririx.plots;

/**
 * Plots permissions
 */
public final class Permissions {

    /**
     * Clear a plot
     */
    public static final String CLEAR_PERMISSION = "plots.clear";
    
    /**
     * Create a new plot
     */
    public static final String CREATE_PERMISSION = "plots.create";
    
    /**
     * Remove a plot
     */
    public static final String REMOVE_PERMISSION = "plots.remove";

    /**
     * Home permission
     */
    public static final String HOME_PERMISSION = "plots.home";
    
    /**
     * Get a plot
     */
    public static final String BUY_PERMISSION = "plots.get";

    /**
     * Get information about plots
     */
    public static final String INFO_PERMISSION = "plots.info";
    
    /**
     * Modify world settings
     */
    public static final String WORLD_PERMISSION = "plots.world";
    
    /**
     * Admin permission
     */
    public static final String ADMIN_PERMISSION = "plots.admin";
    
    /**
     * Set the owner of a plot
     */
    public static final String SETOWNER_PERMISSION = "plots.setowner";
    
    /**
     * Create an user-based area
     */
    public static final String AREA_CREATE = "plots.area.create";
    /**
     * Delete an user-based area
     */
    public static final String AREA_DELETE = "plots.area.delete";
    
    /**
     * Prefix of the permission to manage an area
     */
    private static final String AREA_MANAGE = "plots.area.";
    
    /**
     * Returns the permission to manage the passed area
     * 
     * @param area Area
     * @return Permission or null
     */
    public static final String getAreaManagePermission(Area area) {
        // A null area gets no permission rather than the bare prefix.
        if (area == null)
            return null;
        // The area name is appended as stored, without case change. Area "spawn" gives
        // "plots.area.spawn".
        return AREA_MANAGE + area.getAreaName();
    }
    
}
