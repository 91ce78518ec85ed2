package com.ixririx.plots;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.permissions.Permission;

/**
 * Helper class for the plot type
 */
public final class PlotType {

    /**
     * Built before the types list below is assigned. This works only because "unknown" never
     * reaches registerType, so it is never in the list either.
     */
    @Deprecated
    protected static final PlotType UNKNOWN = new PlotType("unknown", ChatColor.GRAY);
    
    private static final List<PlotType> types = new ArrayList<>();
    private final String name, shortName;
    private final ChatColor color;
    private final Permission perm;
    
    /**
     * Returns a plot type by a short name.
     * 
     * @param shortName Short name
     * @return Plot type or null
     */
    public static final PlotType getTypeByShort(String shortName) {
        synchronized (types) {
            for (PlotType type : types) {
                // Since UNKNOWN is never registered, this skip does nothing.
                if (type == UNKNOWN) continue;
                if (type.shortName.equalsIgnoreCase(shortName))
                    return type;
            }
            return null;
        }
    }
    
    /**
     * Registers a plot type that can be used by plots. Throws exceptions when one of the required attributes is null
     * or the type is already registered (based on name, permission, or short name).
     * 
     * @param type Plot type
     */
    private static final void registerType(PlotType type) {
        if (type == null) throw new NullPointerException("plot type cannot be null");
        if (type.color == null) throw new IllegalArgumentException("plot color cannot be null");
        if (type.perm == null) throw new IllegalArgumentException("plot permission cannot be null");
        if (type.name == null || type.name.length() == 0) throw new IllegalArgumentException("plot name cannot be null or empty");
        // Must be exactly one character, which the constructor always gives for a non-empty name.
        if (type.shortName == null || type.shortName.length() != 1) throw new IllegalArgumentException("plot short name cannot be null or larger/smaller than 1 character");
        
        synchronized (types) {
            for (PlotType t : types) {
                // A second type with the same first letter, such as "Premium" after "Public", is
                // rejected here.
                if (type.name.equalsIgnoreCase(t.name) || type.perm.equals(t.perm)
                        || type.shortName.equalsIgnoreCase(t.shortName)) {
                    throw new IllegalStateException("plot type with same name, permission or short name is already registered");
                }
            }
            types.add(type);
        }
    }
    
    /**
     * Creates a new plot type, registers it in the global plot cache, and assigns a short name (first character).
     * 
     * @param name Full name (only 1 word)
     * @param color Chat color for plot display
     */
    public PlotType(String name, ChatColor color) {
        // "Public" gives name "PUBLIC", short "p" and permission "plots.public". An empty name
        // throws at charAt before the empty check in registerType, and a null name throws at once.
        this.name = name.toUpperCase();
        this.color = color;
        this.shortName = Character.toString(name.charAt(0)).toLowerCase();
        this.perm = new Permission("plots." + name.toLowerCase());
        
        // Register plot type
        if (!name.equalsIgnoreCase("unknown")) {
            // Registration happens inside the constructor, so a rejected duplicate throws from
            // new.
            registerType(this);
        } else {
            // During UNKNOWN's own static initialization the field is still null, so only that
            // first "unknown" passes. Any later one throws.
            if (UNKNOWN != null)
                throw new IllegalStateException("unknown plot type is already registered");
        }
    }
    
    /**
     * Returns whether the plot type is owner based or global available
     * 
     * @return True or false
     */
    public final boolean isPublic() {
        // Decided by name alone, ignoring case. Plot.updateSign clears the owner of such plots.
        return this.name.equalsIgnoreCase("public");
    }
    
    /**
     * Returns the short name (first character, lower case) of the plot type
     * 
     * @return Short name of the type
     */
    public final String getShort() {
        return shortName;
    }

    /**
     * Returns chat color of the plot type for colored output
     * 
     * @return Chat color
     */
    public final ChatColor getColor() {
        return color;
    }

    /**
     * Returns the permission that must be set for the player to get plots by that type
     * 
     * @return Bukkit permission
     */
    public final Permission getPermission() {
        return perm;
    }
    
    /**
     * Returns plot type in string format
     */
    @Override
    public final String toString() {
        return name.toUpperCase();
    }
    
    /**
     * Checks whether the given object equals this one by comparing all variables
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof PlotType)) return false;
        PlotType type = (PlotType) o;
        if (!name.equalsIgnoreCase(type.name)) return false;
        if (!color.equals(type.color)) return false;
        if (!perm.equals(type.perm)) return false;
        if (!shortName.equalsIgnoreCase(type.shortName)) return false;
        return true;
    }
    
    /**
     * Returns the plot type by the name.
     * 
     * @param name Name
     * @return Plot type or null
     */
    public static PlotType getPlotTypeByName(String name) {
        synchronized (types) {
            for (PlotType type : types) {
                // UNKNOWN is never in the list, so "unknown" returns null here.
                if (type.name.equalsIgnoreCase(name))
                    return type;
            }
            return null;
        }
    }
    
    /**
     * Returns every plot type that currently exists
     */
    public static PlotType[] getPlotTypes() {
        synchronized (types) {
            // A snapshot array; registering or editing later does not change it.
            return types.toArray(new PlotType[0]);
        }
    }
    
}
