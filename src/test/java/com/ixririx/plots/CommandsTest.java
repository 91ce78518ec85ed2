/*
 * Drives each /plot and /gs subcommand through PluginFixture.cmd, as a player would type it, and
 * compares the exact chat text that comes back with colour codes stripped; stored plot state, .dat
 * files and sign text are checked too. startDefault gives every test a fresh server with no plots
 * or areas and the default config, and some tests call start again with settings to switch
 * features on. Plots come from plot(), which selects corners for admin, creates the plot and
 * writes its sign one block inside the first corner, so signText(x1 + 1, z1 + 1) reads that plot's
 * sign. Owners come from owner(), which puts a player on the plot and claims it with /plot get.
 */
package com.ixririx.plots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The /plot and /gs commands, typed by players
 */
class CommandsTest extends PluginFixture {

    /**
     * Runs before every test, so "world" and the admin player with the "*" permission exist in
     * each one; a test that calls start again gets a new server and a new admin.
     */
    @BeforeEach
    void startDefault() throws Exception {
        start();
    }

    @Test
    void helpUsageAndUnknownCommands() {
        Player p = server.join("alice");
        // A bare /plot answers only with the help hint, while /gs help prints several lines, and
        // only the first of them is compared here.
        assertEquals("[Plots] /plot help", cmd(p, "/plot"));
        assertEquals("/gs info <plot-name>", cmd(p, "/gs help").split("\n")[0]);
        // admin has every permission, so the missing arguments are reported as the prefixed usage
        // line.
        assertEquals("[Plots] /gs rename <old> <new>", cmd(admin, "/gs rename"));
        // alice has no permissions, so rename is refused before its arguments are looked at.
        assertEquals("[Plots] You don't have permission to do this!", cmd(p, "/plot rename"));
        assertEquals("[Plots] Unknown command! Type /plot help", cmd(p, "/plot fly"));
        // Extra words after an unknown subcommand don't change the answer.
        assertEquals("[Plots] Unknown command! Type /plot help", cmd(p, "/plot fly over the plots"));
    }

    @Test
    void createChecksWorldSelectionOverlapTypeAndName() throws Exception {
        // The setting replaces the default plot-worlds line, so "world2" becomes a plot world as
        // well; "nether" stays outside.
        start("plot-worlds: world world2");
        Player p = server.join("builder", "plots.create", "plots.area.create");
        assertEquals("[Plots] Select both corners with WorldEdit first!", cmd(p, "/plot create a1 b"));
        select(p, 0, 0, 10, 10);
        // guest has no plots.create and also no selection, yet gets the permission message, so the
        // permission is checked before the selection.
        assertEquals("[Plots] You don't have permission to do this!", cmd(server.join("guest"), "/plot create a1 b"));
        assertEquals("[Plots] The plot a1 was created.", cmd(p, "/plot create a1 b"));
        // Each plot is stored as plots/<name>.dat under the plug-in folder.
        assertTrue(new File(DATA, "plots/a1.dat").isFile());

        // The selection is still 0,0 to 10,10, the same region as a1.
        assertEquals("[Plots] This region overlaps another plot!", cmd(p, "/plot create a2 b"));
        select(p, 20, 0, 30, 10);
        assertEquals("[Plots] There is no such plot type!", cmd(p, "/plot create a2 x"));
        // With a free region and a known type, the name is what fails: a1 already exists in this
        // world.
        assertEquals("[Plots] A plot named a1 exists already!", cmd(p, "/plot create a1 b"));
        p.teleport(new org.bukkit.Location(server.getWorld("world2"), 0, 64, 0));
        // The selection was made in "world", so in "world2" the player has no corners yet.
        assertEquals("[Plots] Select both corners with WorldEdit first!", cmd(p, "/plot create a3 b"));
        // create_area reports a missing selection with its own message.
        assertEquals("[Plots] Select a region with WorldEdit first!", cmd(p, "/plot create_area market"));
        select(p, 0, 0, 10, 10);
        // Plot names are unique across worlds: a1 in "world" blocks a1 in "world2", with a
        // different message.
        assertEquals("[Plots] A plot named a1 exists already in another world!", cmd(p, "/plot create a1 b"));
        p.teleport(new org.bukkit.Location(server.getWorld("nether"), 0, 64, 0));
        // nether has no selection either, yet the world message wins, so the plot-world check
        // comes before the selection check.
        assertEquals("[Plots] This isn't a plot world!", cmd(p, "/plot create a3 b"));
    }

    @Test
    void updateRewritesEveryPlotSign() {
        plot("a1", "b", 0, 0, 10, 10);
        // plot() wrote a1's sign at 1,64,1; removing that block shows that update writes the sign
        // again.
        world.getBlockAt(1, 64, 1).setType(org.bukkit.Material.AIR);
        assertEquals("[Plots] You don't have permission to do this!", cmd(server.join("guest", "plots.get"), "/plot update"));
        assertEquals("[Plots] All plot signs were updated.", cmd(admin, "/plot update"));
        // Sign layout: "[Plot]", the plot name, an empty line, then the owner's name or "Free".
        assertEquals("[Plot]|a1||Free", signText(1, 1));
    }

    @Test
    void getClaimsThePlotHereOrTheFirstFreeOfAType() {
        // Two plots of type b and one of type p; p is a public type, as the answer to erin shows.
        plot("b1", "b", 0, 0, 10, 10);
        plot("b2", "b", 20, 0, 30, 10);
        plot("p1", "p", 40, 0, 50, 10);
        Player bob = owner("bob", 5, 5);
        // Claiming puts the owner's name on the fourth sign line.
        assertEquals("[Plot]|b1||bob", signText(1, 1));
        // A player may own only one plot of each type.
        assertEquals("[Plots] You own a plot of this type already!", cmd(bob, "/plot get b"));
        // Without a type, get targets the plot under the player, and b1 is bob's.
        assertEquals("[Plots] This plot has an owner already!", cmd(at(server.join("carl", "plots.get", "plots.basic"), 5, 5), "/plot get"));
        // dave lacks plots.basic, which type b needs; owner() grants it.
        assertEquals("[Plots] You may not own plots of this type!", cmd(server.join("dave", "plots.get"), "/plot get b"));
        // Even "*" can't claim a public plot.
        assertEquals("[Plots] Public plots belong to everyone", cmd(at(server.join("erin", "*"), 45, 5), "/plot get"));
        // An unknown type is followed by the usage line listing the known type letters.
        assertEquals("[Plots] There is no such plot type!\n[Plots] /plot get <b/v/s>", cmd(bob, "/plot get x"));

        Player carl = server.join("carl", "plots.get", "plots.basic");
        // With a type and no plot underfoot, the first free plot of that type is given: b1 is
        // taken, so carl gets b2.
        assertEquals("[Plots] You got a plot!\n[Plots] Go there with /plot home b", cmd(carl, "/plot get b"));
        assertEquals(carl.getUniqueId(), FileManager.getPlotGlobal("b2").getOwnerUID());
        // b1 and b2 are both owned, so no free b plot is left.
        assertEquals("[Plots] There is no free plot of this type!", cmd(server.join("dave", "plots.get", "plots.basic"), "/plot get b"));
    }

    @Test
    void listShowsOwnedAndMemberPlots() {
        plot("b1", "b", 0, 0, 10, 10);
        Player bob = owner("bob", 5, 5);
        Player carl = server.join("carl", "plots.get");
        cmd(bob, "/plot addmember carl");
        // Each entry reads name[type](role); carl was added as a member of b1 just above.
        assertEquals("[Plots] Your plots:\n[Plots] b1[b](Owner)", cmd(bob, "/plot list"));
        assertEquals("[Plots] Your plots:\n[Plots] b1[b](Member)", cmd(carl, "/plot list"));
        // With no plots only the header is sent.
        assertEquals("[Plots] You have no plots:", cmd(server.join("dave", "plots.get"), "/plot list"));
    }

    @Test
    void infoHereAndByName() {
        plot("b1", "b", 0, 0, 10, 10);
        select(admin, 20, 0, 30, 10);
        // Created by command alone, nosign never gets a sign location.
        cmd(admin, "/plot create nosign b");
        Player bob = owner("bob", 5, 5);
        // Builders lists the members and shows "-" when there are none; Lock is inactive for an
        // unlocked plot.
        String info = "-------- b1 ----------\nOwner: bob (" + bob.getUniqueId() + ")\nType: BASIC\nWorld: world\n"
                + "Lock: inactive\nBuilders: -\n----------------------";
        assertEquals(info, cmd(bob, "/plot info"));
        // By name the same text is shown from anywhere; admin stands at 100,100, outside every
        // plot.
        assertEquals(info, cmd(at(admin, 100, 100), "/plot info b1"));
        // Without a name and off any plot, info answers with its usage.
        assertEquals("[Plots] /plot info <plot-name>", cmd(admin, "/plot info"));
        assertEquals("[Plots] There is no such plot!", cmd(admin, "/plot info zz"));
        // info needs the plot's sign location and refuses a plot without one.
        assertEquals("[Plots] This plot has no sign yet!", cmd(admin, "/plot info nosign"));
        assertEquals("[Plots] You don't have permission to do this!", cmd(server.join("guest"), "/plot info b1"));
    }

    @Test
    void tpHomeAndWarpGoToThePlotSign() {
        plot("b1", "b", 0, 0, 10, 10);
        Player bob = owner("bob", 5, 5);
        Player carl = server.join("carl", "plots.get");
        assertEquals("[Plots] Teleported to the plot b1 of bob.", cmd(carl, "/plot tp b1"));
        // Teleports land on the sign block's centre: the sign sits at block 1,1, so x and z are
        // 1.5.
        assertEquals(1.5, carl.getLocation().getX());
        assertEquals(1.5, carl.getLocation().getZ());
        // home takes a plot type and finds the caller's own plot of that type.
        assertEquals("[Plots] Teleported to the plot b1.", cmd(at(bob, 50, 50), "/plot home b"));
        assertEquals(1.5, bob.getLocation().getX());
        // warp finds a plot by owner name and type.
        assertEquals("[Plots] Teleported to the plot b1 of bob.", cmd(at(carl, 50, 50), "/plot warp bob b"));
        assertEquals(1.5, carl.getLocation().getZ());

        assertEquals("[Plots] There is no such plot!", cmd(carl, "/plot tp zz"));
        // bob owns no plot of type v.
        assertEquals("[Plots] You need a plot of this type!", cmd(bob, "/plot home v world"));
        assertEquals("[Plots] There is no such plot type!", cmd(bob, "/plot home x"));
        // ghost never joined this server, so its name can't be resolved.
        assertEquals("[Plots] That player has never been on this server!", cmd(carl, "/plot warp ghost b"));
        assertEquals("[Plots] bob has no plot of this type!", cmd(carl, "/plot warp bob v"));
    }

    @Test
    void addAndRemoveMembers() {
        plot("b1", "b", 0, 0, 10, 10);
        Player bob = owner("bob", 5, 5);
        Player carl = server.join("carl");
        assertEquals("[Plots] carl can build on your plot now.", cmd(bob, "/plot addmember carl"));
        // carl is online and is told about his membership at once.
        assertEquals("[Plots] You can build on plot b1 of bob now.", said(carl));
        assertEquals("[Plots] carl can build here already!", cmd(bob, "/plot addmember carl"));
        assertEquals("[Plots] That player has never been on this server!", cmd(bob, "/plot addmember ghost"));
        // carl is a member of b1 but not its owner, so he may not add members.
        assertEquals("[Plots] You don't have permission to do this!", cmd(at(carl, 5, 5), "/plot addmember carl"));

        // Standing off the plot, bob names the type, and the plot is found by owner and type.
        assertEquals("[Plots] carl can't build on your plot any more.", cmd(at(bob, 50, 50), "/plot removemember carl b"));
        assertFalse(FileManager.getPlotGlobal("b1").isMember(carl));
        // Removing someone who isn't a member is answered, not ignored.
        assertEquals("[Plots] carl can't build here anyway!", cmd(bob, "/plot removemember carl b"));
        assertEquals("[Plots] There is no such plot type!", cmd(bob, "/plot addmember carl x"));
    }

    @Test
    void lockAndUnlockTheOwnPlot() {
        plot("b1", "b", 0, 0, 10, 10);
        plot("b2", "b", 20, 0, 30, 10);
        Player bob = owner("bob", 5, 5);
        assertEquals("[Plots] Your plot is locked now.", cmd(bob, "/plot lock b"));
        // An owner's lock is stored as LockType.STANDARD.
        assertEquals(LockType.STANDARD, FileManager.getPlotGlobal("b1").getLocked());
        assertEquals("[Plots] Your plot is locked already!", cmd(bob, "/plot lock b"));
        assertEquals("[Plots] Your plot is unlocked now.", cmd(bob, "/plot unlock b"));
        assertEquals("[Plots] Your plot isn't locked!", cmd(bob, "/plot unlock b"));
        assertEquals("[Plots] You need a plot of this type!", cmd(server.join("carl", "plots.get"), "/plot lock b"));

        // admin claims the free b2 by standing on it.
        at(admin, 25, 5);
        assertEquals("[Plots] You got this plot!", cmd(admin, "/plot get"));
        assertEquals("[Plots] Your plot is locked now.", cmd(admin, "/plot lock b"));
        // A second lock by someone with admin rights raises the lock to ADMIN.
        assertEquals("[Plots] The plot has an admin lock now.", cmd(admin, "/plot lock b"));
        assertEquals(LockType.ADMIN, FileManager.getPlotGlobal("b2").getLocked());
        // A third lock removes only the admin lock; the answer says the plot remains locked.
        assertEquals("[Plots] The admin lock was taken off, the plot stays locked.", cmd(admin, "/plot lock b"));
    }

    @Test
    void clearResetsOwnerMembersAndLock() {
        plot("b1", "b", 0, 0, 10, 10);
        Player bob = owner("bob", 5, 5);
        // admin becomes a member so the test can see that clearing removes members.
        cmd(bob, "/plot addmember admin");
        cmd(bob, "/plot lock b");
        // Without "yes" clear only asks for confirmation.
        assertEquals("[Plots] Type /plot clear yes to clear this plot.", cmd(bob, "/plot clear"));
        // clearer has plots.clear and no other permission, and stands on b1.
        Player clearer = at(server.join("clearer", "plots.clear"), 5, 5);
        assertEquals("[Plots] The plot was cleared.", cmd(clearer, "/plot clear yes"));
        assertEquals("[Plots] Your plot b1 was cleared.", said(bob));
        Plot b1 = FileManager.getPlotGlobal("b1");
        assertNull(b1.getOwnerUID());
        assertEquals(0, b1.getMembers().length);
        assertEquals(LockType.UNLOCK, b1.getLocked());
        // Clearing also rewrites the sign to "Free".
        assertEquals("[Plot]|b1||Free", signText(1, 1));
        // "yes" alone means the plot underfoot, and 50,50 lies on none.
        assertEquals("[Plots] You aren't standing on a plot!", cmd(at(clearer, 50, 50), "/plot clear yes"));
        // Any other word is taken as a plot name.
        assertEquals("[Plots] There is no such plot!", cmd(clearer, "/plot clear zz"));

        assertEquals("[Plots] You got this plot!", cmd(bob, "/plot get"));
        b1 = FileManager.getPlotGlobal("b1");
        b1.setLocked(LockType.ADMIN);
        // The admin lock is set directly and saved, since an owner's own lock command gives only
        // STANDARD.
        FileManager.savePlot(b1);
        // A plot under an admin lock can't be cleared by a player with plots.clear alone; the
        // answer names the owner.
        assertEquals("[Plots] This plot was locked by bob!", cmd(clearer, "/plot clear b1"));
        assertEquals("[Plots] The plot was cleared.", cmd(admin, "/plot clear b1"));
    }

    @Test
    void removeAsksForConfirmationOfOwnedPlots() {
        plot("b1", "b", 0, 0, 10, 10);
        plot("b2", "b", 20, 0, 30, 10);
        plot("b3", "b", 40, 0, 50, 10);
        Player bob = owner("bob", 5, 5);
        Player carl = owner("carl", 25, 5);
        // b3 has no owner, so it is removed at once and its .dat file is deleted.
        assertEquals("[Plots] The plot was removed.", cmd(admin, "/plot remove b3"));
        assertFalse(new File(DATA, "plots/b3.dat").exists());

        // An owned plot needs "yes" as a third word.
        assertEquals("[Plots] This plot has an owner!\n[Plots] Remove it anyway with /plot remove b1 yes", cmd(admin, "/plot remove b1"));
        assertEquals("[Plots] The plot was deleted.", cmd(admin, "/plot remove b1 yes"));
        assertEquals("[Plots] The plot b1 was deleted.", said(bob));
        assertNull(FileManager.getPlotGlobal("b1"));

        // In the form with "now", any third word other than "yes" gives this hint instead.
        assertEquals("[Plots] This plot has an owner! Add 'yes' after 'now' to delete it anyway.", cmd(admin, "/plot remove b2 now no"));
        assertEquals("[Plots] The plot b2 was deleted.", cmd(admin, "/plot remove b2 now yes"));
        // The owner is told with the type's name, not the plot's name.
        assertEquals("[Plots] Your BASIC plot was deleted.", said(carl));
        assertNull(FileManager.getPlotGlobal("b2"));

        assertEquals("[Plots] There is no such plot!", cmd(admin, "/plot remove zz"));
        // bob lacks the permission for remove.
        assertEquals("[Plots] You don't have permission to do this!", cmd(bob, "/plot remove b2"));
    }

    @Test
    void renameMovesThePlotAndItsSign() {
        plot("a1", "b", 0, 0, 10, 10);
        plot("b1", "b", 20, 0, 30, 10);
        assertEquals("[Plots] The plot was renamed.", cmd(admin, "/plot rename a1 a2"));
        // The old name is gone and the sign at 1,1 shows the new one.
        assertNull(FileManager.getPlotGlobal("a1"));
        assertEquals("[Plot]|a2||Free", signText(1, 1));
        // A rename onto a taken name is refused.
        assertEquals("[Plots] A plot named b1 exists already!", cmd(admin, "/plot rename a2 b1"));
        // a1 was renamed, so no plot of that name is left.
        assertEquals("[Plots] There is no such plot!", cmd(admin, "/plot rename a1 a3"));
    }

    @Test
    void setownerOnlyWhenEnabled() throws Exception {
        plot("a1", "b", 0, 0, 10, 10);
        // With the default config, setowner answers that it is disabled.
        assertEquals("[Plots] This function is disabled!", cmd(admin, "/plot setowner a1 admin"));

        // start deletes every plot, so a1 has to be created again under the new config.
        start("can-use-setowner: true");
        plot("a1", "b", 0, 0, 10, 10);
        Player bob = server.join("bob");
        // carl must have joined, or his name couldn't be resolved for the refusal below.
        server.join("carl");
        assertEquals("[Plots] bob owns the plot a1 now.", cmd(admin, "/plot setowner a1 bob"));
        assertEquals("[Plots] You own the plot a1 now.", said(bob));
        // The new owner's name is written on the sign.
        assertEquals("[Plot]|a1||bob", signText(1, 1));
        assertEquals("[Plots] bob owns this plot already!", cmd(admin, "/plot setowner a1 bob"));
        // setowner won't replace an existing owner.
        assertEquals("[Plots] This plot has an owner already!", cmd(admin, "/plot setowner a1 carl"));
        assertEquals("[Plots] There is no such plot!", cmd(admin, "/plot setowner zz bob"));
    }

    @Test
    void areasAreCreatedRemovedAndGuarded() {
        // builder holds only the permission for the area named spawn and stands inside it at 5,15.
        Player builder = at(server.join("builder", "plots.area.spawn"), 5, 15);
        assertEquals("[Plots] Select a region with WorldEdit first!", cmd(admin, "/plot create_area spawn"));
        // The area covers x 0 to 10 and z 0 to 20.
        select(admin, 0, 0, 10, 20);
        assertEquals("[Plots] The area was created.", cmd(admin, "/plot create_area spawn"));
        assertEquals("[Plots] An area named spawn exists already!", cmd(admin, "/plot create_area spawn"));
        assertEquals("[Plots] You don't have permission to do this!", cmd(builder, "/plot create_area market"));

        // Block 5,63,15 lies in the area and on no plot, so the area permission lets builder break
        // it.
        assertFalse(fire(new BlockBreakEvent(world.getBlockAt(5, 63, 15), builder)).isCancelled());
        // guest lacks that permission and is refused.
        assertTrue(fire(new BlockBreakEvent(world.getBlockAt(5, 63, 15), server.join("guest"))).isCancelled());

        assertEquals("[Plots] The area was removed.", cmd(admin, "/plot remove_area spawn"));
        assertEquals("[Plots] There is no such area!", cmd(admin, "/plot remove_area spawn"));
    }

    @Test
    void sethomeSettypeAndSupport() {
        // With every permission admin is told sethome isn't supported.
        assertEquals("[Plots] This isn't supported!", cmd(admin, "/plot sethome b1"));
        assertEquals("[Plots] This isn't supported!", cmd(admin, "/plot settype b1 v"));
        // For guest the permission check comes before the unsupported answer.
        assertEquals("[Plots] You don't have permission to do this!", cmd(server.join("guest"), "/plot settype b1 v"));
        assertEquals("[Plots] Support: https://support.example/plots", cmd(admin, "/plot support"));
    }
}
