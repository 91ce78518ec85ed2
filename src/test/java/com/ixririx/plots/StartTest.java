/*
 * Checks how the plug-in starts and stops. Without WorldEdit, creating a plot is refused.
 * Disabling writes each area to its own file, and enabling again reads it back. A command sent
 * from the console gets a coloured refusal.
 */
package com.ixririx.plots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

/**
 * Enabling without WorldEdit, disabling and the console
 */
class StartTest extends PluginFixture {

    @Test
    void withoutWorldEditCreateIsRefused() throws Exception {
        start();
        // After restart(false), Plots.worldEdit is null, as the next line checks.
        restart(false);

        assertNull(Plots.worldEdit);
        assertEquals("[Plots] WorldEdit isn't installed!", cmd(server.join("alice", "*"), "/plot create a1 b"));
    }

    @Test
    void disableSavesTheAreasAndTheyReadBackAfterARestart() throws Exception {
        start();
        select(admin, 0, 0, 10, 20);
        assertEquals("[Plots] The area was created.", cmd(admin, "/plot create_area spawn"));
        File file = new File(DATA, "areas/spawn.dat");
        // The file is deleted first, so whatever is read after stop() can only be what disabling
        // wrote.
        assertTrue(file.delete());
        stop();

        // The four numbers are the two x and then the two z values of the selection from 0,0 to
        // 10,20.
        assertEquals("spawn world 0 10 0 20", Files.readString(file.toPath()).trim());
        enable(true);
        Area area = FileManager.getArea(new Location(world, 5, 64, 15));
        assertNotNull(area);
        // The lookup by location and the lookup by name give the very same Area object.
        assertSame(area, FileManager.getAreaGlobal("spawn"));
    }

    @Test
    void theConsoleIsToldToPlayInGame() throws Exception {
        start();
        cmd(server.getConsoleSender(), "/plot list");
        // The check reads the console's last message, with its colour codes still in it.
        assertEquals("§f§l[§b§lPlots§f§l] §r§cThis command can only be used in-game!",
                server.getConsoleSender().messages.get(server.getConsoleSender().messages.size() - 1));
    }
}
