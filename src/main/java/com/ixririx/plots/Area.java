package com.ixririx.plots;

import org.bukkit.World;

/**
 * Plot area
 */
public final class Area {

    /**
     * Only the name can change; the bounds and world are fixed once the area is built.
     */
    private String name;
    private final int startX, startZ, endX, endZ;
    private final World world;

    public Area(String name, int startX, int startZ, int endX, int endZ, World world) {
        this.name = name;
        this.world = world;
        this.startX = startX;
        this.startZ = startZ;
        this.endX = endX;
        this.endZ = endZ;
    }

    /**
     * Try to rename the area. Method fails if area with given name already exists or there are issues with the
     * configuration system (database, file system).
     * 
     * @param name Name
     * @return true if area was renamed, otherwise false
     */
    public boolean rename(String name) {
        // Names are compared ignoring case, as FileManager finds areas by name.
        for (Area area : FileManager.getAreas()) {
            if (area.getAreaName().equalsIgnoreCase(name)) {
                return false;
            }
        }

        String old = this.name;
        // Set before saving so the stored record carries the new name.
        this.name = name;
        if (FileManager.saveArea(this)) {
            // The record under the old name is removed only after the new one was saved.
            FileManager.removeArea(old);
            return true;
        }
        this.name = old;
        return false;
    }

    public String getAreaName() {
        return name;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartZ() {
        return startZ;
    }

    public int getEndX() {
        return endX;
    }

    public int getEndZ() {
        return endZ;
    }

    public World getWorld() {
        return world;
    }

}
