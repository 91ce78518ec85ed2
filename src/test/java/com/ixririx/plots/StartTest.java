package com.ixririx.plots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;

/**
 * Jobs 1 to 3: enable, disable and the console
 */
class StartTest extends PluginFixture {

    @Test
    void enableOnAnEmptyFolderWritesTheDefaultsAndAnswersInEnglish() throws Exception {
        // The language files stay: the plug-in loads them once, when it first runs in this JVM.
        deleteTree(new File(DATA, "plots"));
        deleteTree(new File(DATA, "areas"));
        new File(DATA, "config.txt").delete();
        server = new Server(null, "world");
        enable(true);

        assertTrue(new File(DATA, "plots").isDirectory());
        assertTrue(new File(DATA, "areas").isDirectory());
        assertTrue(Files.readString(new File(DATA, "config.txt").toPath()).contains("\nplot-worlds: world\n"));
        assertTrue(new File(DATA, "language/english.txt").isFile());
        assertTrue(new File(DATA, "language/german.txt").isFile());
        for (String type : new String[] { "basic", "vip", "strand", "public" })
            assertNotNull(PlotType.getPlotTypeByName(type), type);
        assertEquals("[Plots] Unknown command! Type /plot help", cmd(server.join("alice", "*"), "/plot fly"));
    }

    @Test
    void withoutWorldEditCreateIsRefused() throws Exception {
        start();
        stop();
        server = new Server(null, "world");
        enable(false);

        assertNull(Plots.worldEdit);
        assertEquals("[Plots] WorldEdit isn't installed!", cmd(server.join("alice", "*"), "/plot create a1 b"));
    }

    @Test
    void disableSavesTheAreasAndTheyReadBackAfterARestart() throws Exception {
        start();
        select(admin, 0, 0, 10, 20);
        assertEquals("[Plots] The area was created.", cmd(admin, "/plot create_area spawn"));
        stop();

        assertEquals("spawn world 0 10 0 20", Files.readString(new File(DATA, "areas/spawn.dat").toPath()).trim());
        enable(true);
        Area area = FileManager.getArea(new Location(world, 5, 64, 15));
        assertNotNull(area);
        assertSame(area, FileManager.getAreaGlobal("spawn"));
    }

    @Test
    void theConsoleIsToldToPlayInGame() throws Exception {
        start();
        cmd(server.getConsoleSender(), "/plot list");
        assertEquals("§f§l[§b§lPlots§f§l] §r§cThis command can only be used in-game!",
                server.getConsoleSender().messages.get(server.getConsoleSender().messages.size() - 1));
    }
}
