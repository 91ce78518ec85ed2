/*
 * Turns a player's WorldEdit selection into a saved plot or area. setWorldEdit must first be given
 * the WorldEdit plugin, because create and createArea both take the player's session from it. Each
 * command checks a permission, checks that the player is in a plot world, checks for name clashes
 * through FileManager, reads the selection's corners and saves the result. Every outcome is sent
 * to the player as a translated message prefixed with Plots.prefix, and both commands return true
 * on every path they return from. Only the X and Z of the selection are passed on.
 */
package com.ixririx.plots;

import com.sk89q.worldedit.IncompleteRegionException;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * WorldEdit - Helper Class for plot and area management
 *
 */
final class WorldEdit {
    /**
     * Set once by setWorldEdit and read by both commands to get the player's LocalSession.
     */
    private WorldEditPlugin worldEdit;

    public void setWorldEdit(Plugin plugin) {
        // Only the first non-null WorldEditPlugin is kept, and later calls are ignored; null or
        // any other plugin leaves the field unset, so a later call can still fill it.
        if (this.worldEdit == null) {
            if (plugin != null) {
                if (plugin instanceof WorldEditPlugin) {
                    this.worldEdit = (WorldEditPlugin) plugin;
                }
            }
        } else {
            return;
        }
    }

    /**
     * Every path returns true, so the command always counts as handled. typeShort is matched
     * case-insensitively against each plot type's short name.
     */
    public boolean create(Player player, String arg, String name, String typeShort) {
        if (player.hasPermission("plots.create")) {
            try {

                if (!Plots.config.isPlotWorld(player.getWorld())) {
                    player.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.create.wrong_world", null));
                    return true;
                }

                // A session with no selection world throws IncompleteRegionException on purpose,
                // so it and any such exception from getSelection reach the catch below and send
                // plots.create.full_selection.
                LocalSession sess = worldEdit.getSession(player);
                if (sess.getSelectionWorld() == null) {
                    throw new IncompleteRegionException();
                }
                Region sel = sess.getSelection(player.getWorld());
                if (sel == null) {
                    player.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.create.no_selection", null));
                    return true;
                }
                // The corners are the min and max points, so drag direction does not matter:
                // selecting (30,70,20) to (10,64,-5) gives x 10 to 30 and z -5 to 20, with Y
                // dropped.
                BlockVector3 first = sel.getMinimumPoint();
                BlockVector3 second = sel.getMaximumPoint();

                // isAlreadyInUse takes minX, minZ, maxX, maxZ. A null result gets plots.error and
                // true gets plots.create.overcut.
                Boolean inUse = FileManager.isAlreadyInUse(player.getWorld(), first.getBlockX(), first.getBlockZ(), second.getBlockX(), second.getBlockZ());
                if (inUse == null) {
                    player.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.error", null));
                    return true;
                }
                if (inUse) {
                    player.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.create.overcut", null));
                    return true;
                }

                PlotType type = null;
                try {
                    // typeShort is matched case-insensitively against each type's short name. An
                    // exception while listing types is swallowed and leaves type null, which is
                    // then reported the same as an unknown short name.
                    for (PlotType candidate : PlotType.getPlotTypes()) {
                        if (candidate.getShort().equalsIgnoreCase(typeShort)) {
                            type = candidate;
                            break;
                        }
                    }
                } catch (Throwable t) {
                }
                if (type == null || type == PlotType.UNKNOWN) {
                    player.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.no_plot_type", null));
                    return true;
                }

                // Check if there is an existing plot
                if (FileManager.getPlotGlobal(name) != null && FileManager.getPlotForWorld(name, player.getWorld()) == null) {
                    // This branch handles a name known globally but not in this world. The else
                    // below answers a name already used in this world with
                    // plots.name_already_exists. Both messages pass the name as %s, and only an
                    // unused name goes on.
                    player.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.name_already_exists.other_world", new String[]{name}));
                    return true;
                } else {
                    if (FileManager.getPlotGlobal(name) != null && FileManager.getPlotForWorld(name, player.getWorld()) != null) {
                        player.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.name_already_exists", new String[]{name}));
                        return true;
                    }
                }

                // savePlot takes the coordinates as minX, maxX, minZ, maxZ, an order unlike
                // isAlreadyInUse, and stores the plot as LockType.UNLOCK; a false result is
                // reported as plots.create.overcut.
                if (FileManager.savePlot(name, type, player.getWorld(), first.getBlockX(), second.getBlockX(), first.getBlockZ(), second.getBlockZ(), null, null, LockType.UNLOCK)) {
                    player.sendMessage(Plots.prefix + ChatColor.GREEN + Translate.translate("plots.created", new String[]{name}));
                    return true;
                } else {
                    player.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.create.overcut", null));
                    return true;
                }

            } catch (Throwable t) {
                // The stack trace is printed for every exception, including an incomplete
                // selection, before the message is chosen.
                t.printStackTrace();
                if (t instanceof IncompleteRegionException) {
                    player.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.create.full_selection", null));
                    return true;
                }
                player.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.error", null));
                return true;
            }
        } else {
            player.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
            return true;
        }
    }

    public boolean createArea(Player player, String arg, String name) {
        if (player.hasPermission("plots.area.create")) {
            if (!Plots.config.isPlotWorld(player.getWorld())) {
                player.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.create.wrong_world", null));
                return true;
            }

            // Check if there is an existing area
            if (FileManager.getAreaGlobal(name) != null && FileManager.getAreaWorld(name, player.getWorld()) != null) {
                // This branch handles a name already used in this world; the branch below handles
                // one found only in another world. Both checks run before the selection is read.
                player.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.area.already_exists", new String[]{name}));
                return true;
            } else {
                if (FileManager.getAreaGlobal(name) != null && FileManager.getAreaWorld(name, player.getWorld()) == null) {
                    player.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.area.already_exists.other_world", new String[]{name}));
                    return true;
                }
            }

            // This call sits outside the try, so exceptions from it go to the caller. Inside the
            // try, a missing selection world or a null region throws IncompleteRegionException,
            // answered with plots.create.no_selection rather than the full_selection message that
            // create uses.
            LocalSession ls = worldEdit.getSession(player);
            try {
                if (ls.getSelectionWorld() == null) {
                    throw new IncompleteRegionException();
                }
                Region r = ls.getSelection(player.getWorld());
                if (r == null) {
                    throw new IncompleteRegionException();
                }
                BlockVector3 min = r.getMinimumPoint();
                BlockVector3 max = r.getMaximumPoint();

                // The Area constructor receives minX, minZ, maxX, maxZ in that order, then the
                // world.
                Area a = new Area(name, min.getBlockX(), min.getBlockZ(), max.getBlockX(), max.getBlockZ(), player.getWorld());
                // A false from saveArea is reported as plots.error. Only IncompleteRegionException
                // is caught here, so other exceptions reach the caller.
                if (FileManager.saveArea(a)) {
                    player.sendMessage(Plots.prefix + ChatColor.GREEN + Translate.translate("plots.area.created", null));
                    return true;
                } else {
                    player.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.error", null));
                    return true;
                }
            } catch (IncompleteRegionException e) {
                player.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.create.no_selection", null));
                return true;
            }

        } else {
            player.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
            return true;
        }
    }
}
