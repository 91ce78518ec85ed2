/*
 * Fires Bukkit events through the server's plugin manager, so they reach PlotListener as the
 * plug-in registers it, and checks how each handler changed the event or the player. Each test
 * calls start with only the settings it needs, so every other key keeps its default. Plots come
 * from plot() and owners from owner(), as in the command tests. Results are read back from the
 * event (cancelled flag, new current, block list, new state), from the sign text and from the
 * stored plot.
 */
package com.ixririx.plots;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.junit.jupiter.api.Test;

/**
 * The listener as Plots.onEnable registers it: plot signs and the plot world settings
 */
class PlotListenerTest extends PluginFixture {

    @Test
    void aPlotSignRegistersThePlot() throws Exception {
        start();
        select(admin, 0, 0, 10, 10);
        cmd(admin, "/plot create a1 b");
        // A plot created by command has no sign yet.
        assertEquals("[Plots] This plot has no sign yet!", cmd(admin, "/plot info a1"));

        Player guest = server.join("guest");
        sign(guest, 2, 2, "[Plot]", "a1");
        // guest lacks plots.create, so the sign is refused and a1 still has no sign location.
        assertEquals("[Plots] You don't have permission to do this!", said(guest));
        assertNull(FileManager.getPlotGlobal("a1").getSignLocation());
        // "[plot]" matches regardless of case, but the second line names no plot.
        sign(admin, 2, 2, "[plot]", "zz");
        assertEquals("[Plots] There is no such plot!", said(admin));

        SignChangeEvent event = sign(server.join("builder", "plots.create"), 2, 2, "[PLOT]", "a1");
        assertFalse(event.isCancelled());
        // The plot writes its own lines onto the sign block.
        assertEquals("[Plot]|a1||Free", signText(2, 2));
        // The event's lines were replaced with the sign's lines, so the text the server writes
        // afterwards is the plot's.
        assertEquals("[Plot]|a1||Free", org.bukkit.ChatColor.stripColor(String.join("|", event.getLines())));
        Location sign = FileManager.getPlotGlobal("a1").getSignLocation();
        // The stored sign location is the sign block itself, at 2,64,2.
        assertArrayEquals(new int[] { 2, 64, 2 }, new int[] { sign.getBlockX(), sign.getBlockY(), sign.getBlockZ() });
    }

    @Test
    void buildingNeedsTheOwnPlotAMembershipAPublicPlotOrTheWorldPermission() throws Exception {
        start();
        plot("b1", "b", 0, 0, 10, 10);
        plot("p1", "p", 20, 0, 30, 10);
        Player bob = owner("bob", 5, 5);
        Player carl = server.join("carl");
        Player dave = server.join("dave");
        cmd(bob, "/plot addmember carl");
        Block onB1 = world.getBlockAt(5, 64, 5);

        assertFalse(fire(new BlockBreakEvent(onB1, bob)).isCancelled());
        // carl is a member of b1, so he may place blocks there.
        assertFalse(fire(new BlockPlaceEvent(onB1, carl)).isCancelled());
        assertTrue(fire(new BlockBreakEvent(onB1, dave)).isCancelled());
        // A refused player is told why.
        assertEquals("[Plots] You don't have permission to do this!", said(dave));
        assertTrue(fire(new BlockPlaceEvent(onB1, dave)).isCancelled());
        // 50,63,50 lies on no plot and in no area, so even bob is refused.
        assertTrue(fire(new BlockBreakEvent(world.getBlockAt(50, 63, 50), bob)).isCancelled());
        // 25,63,5 lies on the public plot p1, where anyone may build.
        assertFalse(fire(new BlockBreakEvent(world.getBlockAt(25, 63, 5), dave)).isCancelled());
        assertFalse(fire(new BlockBreakEvent(onB1, server.join("mod", "plots.world"))).isCancelled());
        // nether is no plot world, so the listener lets the break through.
        assertFalse(fire(new BlockBreakEvent(server.getWorld("nether").getBlockAt(5, 63, 5), dave)).isCancelled());
    }

    @Test
    void lockedPlotsKeepStrangersOut() throws Exception {
        start("should-locked-plots-be-unaccessable: true");
        plot("b1", "b", 0, 0, 10, 10);
        plot("b2", "b", 20, 0, 30, 10);
        Player bob = owner("bob", 5, 5);
        Player carl = server.join("carl");
        cmd(bob, "/plot addmember carl");
        cmd(bob, "/plot lock b");
        Player dave = at(server.join("dave"), 50, 50);

        // dave is a stranger moving onto b1, which bob locked, so the move is cancelled.
        assertTrue(fire(new PlayerMoveEvent(dave, dave.getLocation(), new Location(world, 5, 64, 5))).isCancelled());
        assertEquals("[Plots] This plot was locked by bob!", said(dave));
        // b2 is unlocked and has no owner, so entering it is allowed.
        assertFalse(fire(new PlayerMoveEvent(dave, dave.getLocation(), new Location(world, 25, 64, 5))).isCancelled());
        assertFalse(fire(new PlayerMoveEvent(carl, carl.getLocation(), new Location(world, 5, 64, 5))).isCancelled());
        assertFalse(fire(new PlayerMoveEvent(bob, bob.getLocation(), new Location(world, 5, 64, 5))).isCancelled());
        Player mod = server.join("mod", "plots.world");
        // plots.world lets a player pass any lock.
        assertFalse(fire(new PlayerMoveEvent(mod, mod.getLocation(), new Location(world, 5, 64, 5))).isCancelled());

        // After a restart the server knows no name for bob's UUID.
        restart(true);
        Player eve = server.join("eve");
        assertTrue(fire(new PlayerMoveEvent(eve, eve.getLocation(), new Location(world, 5, 64, 5))).isCancelled());
        assertEquals("[Plots] This plot is locked!", said(eve));

        start();
        plot("b1", "b", 0, 0, 10, 10);
        cmd(owner("bob", 5, 5), "/plot lock b");
        // With the default config the move goes through although b1 is locked.
        assertFalse(fire(new PlayerMoveEvent(dave, dave.getLocation(), new Location(world, 5, 64, 5))).isCancelled());
    }

    @Test
    void flightIsAllowedOnPlotsOnlyWhenEnabled() throws Exception {
        start("fly-enabled: true");
        plot("b1", "b", 0, 0, 10, 10);
        Player p = server.join("walker");
        fire(new PlayerMoveEvent(p, p.getLocation(), new Location(world, 5, 64, 5)));
        // Moving onto a plot grants flight.
        assertTrue(p.getAllowFlight());
        fire(new PlayerMoveEvent(p, p.getLocation(), new Location(world, 50, 64, 50)));
        // Moving off every plot takes flight away again.
        assertFalse(p.getAllowFlight());

        start();
        plot("b1", "b", 0, 0, 10, 10);
        p = server.join("walker");
        fire(new PlayerMoveEvent(p, p.getLocation(), new Location(world, 5, 64, 5)));
        // Under the default config the walker gets no flight on the plot.
        assertFalse(p.getAllowFlight());
    }

    @Test
    void redstoneAndWeatherAreStoppedInPlotWorldsWhenDisabled() throws Exception {
        start("redstone_disabled: true", "weather-disabled: true");
        World nether = server.getWorld("nether");
        assertEquals(0, fire(new BlockRedstoneEvent(world.getBlockAt(1, 64, 1), 15)).getNewCurrent());
        // nether is no plot world, so the current of 15 passes unchanged.
        assertEquals(15, fire(new BlockRedstoneEvent(nether.getBlockAt(1, 64, 1), 15)).getNewCurrent());
        // Only a change to rain, where toWeatherState() is true, is cancelled; clearing up passes.
        assertTrue(fire(new WeatherChangeEvent(world, true)).isCancelled());
        assertFalse(fire(new WeatherChangeEvent(world, false)).isCancelled());
        assertFalse(fire(new WeatherChangeEvent(nether, true)).isCancelled());

        start();
        assertEquals(15, fire(new BlockRedstoneEvent(world.getBlockAt(1, 64, 1), 15)).getNewCurrent());
        // With the default config the weather change is not cancelled.
        assertFalse(fire(new WeatherChangeEvent(world, true)).isCancelled());
    }

    @Test
    void explosionModes() throws Exception {
        for (ExplosionMode mode : ExplosionMode.values()) {
            start("explosion-mode: " + mode);
            List<Block> blocks = new ArrayList<>(List.of(world.getBlockAt(0, 63, 0), world.getBlockAt(1, 63, 0)));
            EntityExplodeEvent event = fire(new EntityExplodeEvent(new Location(world, 0, 64, 0), blocks));
            // HARD_CANCEL cancels the whole explosion.
            assertEquals(mode == ExplosionMode.HARD_CANCEL, event.isCancelled(), mode.name());
            // SOFT_CANCEL keeps the explosion but empties its block list; any other mode leaves
            // both blocks.
            assertEquals(mode == ExplosionMode.SOFT_CANCEL ? 0 : 2, event.blockList().size(), mode.name());

            // The explosion's own location decides: it is in nether, so blocks of "world" in its
            // list are kept.
            EntityExplodeEvent elsewhere = fire(new EntityExplodeEvent(new Location(server.getWorld("nether"), 0, 64, 0),
                    new ArrayList<>(List.of(world.getBlockAt(0, 63, 0)))));
            assertFalse(elsewhere.isCancelled(), mode.name());
            assertEquals(1, elsewhere.blockList().size(), mode.name());
        }
    }

    @Test
    void formingSnowAndIceAreReplacedByChance() throws Exception {
        // A chance of 1 makes random.nextInt(1) return 0 every time, so each form is replaced.
        start("snow-block-chance: 1", "packed-ice-chance: 1");
        assertEquals(Material.SNOW_BLOCK, form(world, Material.SNOW));
        assertEquals(Material.PACKED_ICE, form(world, Material.ICE));
        assertEquals(Material.SNOW, form(server.getWorld("nether"), Material.SNOW));

        // A chance of 0 makes oneIn return false before nextInt is reached, since nextInt(0) would
        // throw.
        start("snow-block-chance: 0", "packed-ice-chance: 0");
        assertEquals(Material.SNOW, form(world, Material.SNOW));
        assertEquals(Material.ICE, form(world, Material.ICE));
    }

    /**
     * Builds a new state of block 3,64,3 with the given type, fires a BlockFormEvent with it and
     * returns the type the listener left on that state.
     */
    private Material form(World in, Material type) {
        BlockState state = new BlockState(in.getBlockAt(3, 64, 3));
        state.setType(type);
        return fire(new BlockFormEvent(state.getBlock(), state)).getNewState().getType();
    }
}
