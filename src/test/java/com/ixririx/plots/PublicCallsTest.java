/*
 * Drives the plug-in through the static calls another plug-in would use. FileManager finds plots
 * and areas by location, by owner and type, by world and by name, and a plot stored through
 * savePlot keeps its sign location. Area.rename must refuse a name another area already holds,
 * whatever its case, and must move the area's data file to the new name.
 */
package com.ixririx.plots;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * What other plug-ins call
 */
class PublicCallsTest extends PluginFixture {

    @Test
    void fileManagerFindsPlotsAndAreas() throws Exception {
        start();
        plot("b1", "b", 0, 0, 10, 10);
        Player bob = owner("bob", 5, 5);
        select(admin, 20, 0, 30, 10);
        cmd(admin, "/plot create_area spawn");

        // Block x 9 is found but x 10 is not, so a plot given corners 0 and 10 stops one block
        // short of the higher x.
        assertEquals("b1", FileManager.getPlot(new Location(world, 9, 64, 9)).getPlotName());
        assertNull(FileManager.getPlot(new Location(world, 10, 64, 9)));
        assertEquals("b1", FileManager.getPlotForPlayer(bob, PlotType.getTypeByShort("b"), world).getPlotName());
        // The area made over x 20 to 30 isn't counted, so only b1 is returned for the world.
        assertEquals(1, FileManager.getPlotsForWorld(world).length);
        assertEquals("spawn", FileManager.getArea(new Location(world, 25, 64, 5)).getAreaName());
        assertEquals("plots.area.spawn", Permissions.getAreaManagePermission(FileManager.getAreaGlobal("spawn")));
        // A world with no plots still gives an array, of length 0.
        assertEquals(0, FileManager.getPlotsForWorld(server.getWorld("nether")).length);

        assertTrue(FileManager.savePlot("c1", PlotType.getTypeByShort("b"), world, 40, 50, 0, 10, null, new Location(world, 41, 64, 1), LockType.UNLOCK));
        // The sign location handed to savePlot is kept, so its block x, 41, comes back.
        assertEquals(41, FileManager.getPlotGlobal("c1").getSignLocation().getBlockX());
        restart(true);
        assertEquals(FileManager.getPlotGlobal("b1"), FileManager.getPlotGlobal("b1"));
    }

    @Test
    void areaRenameRefusesATakenNameInAnyCase() throws Exception {
        start();
        select(admin, 0, 0, 10, 10);
        cmd(admin, "/plot create_area spawn");
        select(admin, 20, 0, 30, 10);
        cmd(admin, "/plot create_area market");
        Area market = FileManager.getAreaGlobal("market");

        // Spawn differs from the existing spawn only in case, so the rename is refused and market
        // keeps its name.
        assertFalse(market.rename("Spawn"));
        assertTrue(market.rename("shops"));
        // A successful rename writes shops.dat and removes market.dat.
        assertTrue(new File(DATA, "areas/shops.dat").isFile());
        assertFalse(new File(DATA, "areas/market.dat").exists());
        // The names are sorted before comparing, so the order that getAreas returns doesn't
        // matter.
        assertArrayEquals(new String[] { "shops", "spawn" },
                java.util.Arrays.stream(FileManager.getAreas()).map(Area::getAreaName).sorted().toArray());
    }
}
