package com.ixririx.plots;

import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.weather.WeatherChangeEvent;

/**
 * Plot world listener: plot signs, build protection and the world settings of the config. Every handler acts in
 * plot worlds only.
 */
public class PlotListener implements Listener {

    private final Random random = new Random();

    /**
     * A sign with "[Plot]" on its first line and a plot's name on its second becomes that plot's sign.
     */
    @EventHandler
    public void onSignChange(SignChangeEvent e) {
        Block block = e.getBlock();
        if (!Plots.config.isPlotWorld(block.getWorld()) || !e.getLine(0).equalsIgnoreCase("[Plot]"))
            return;

        Player p = e.getPlayer();
        if (!p.hasPermission(Permissions.CREATE_PERMISSION)) {
            p.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
            return;
        }
        Plot plot = FileManager.getPlotForWorld(e.getLine(1), block.getWorld());
        if (plot == null) {
            p.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.no_such_plot", null));
            return;
        }

        plot.setSignLocation(block.getLocation());
        plot.updateSign();
        FileManager.savePlot(plot);

        // The server writes the event's lines to the sign afterwards: they must be the ones the plot wrote.
        Sign sign = (Sign) block.getState();
        for (int i = 0; i < 4; i++)
            e.setLine(i, sign.getLine(i));
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        if (!canBuild(e.getPlayer(), e.getBlock()))
            e.setCancelled(true);
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        if (!canBuild(e.getPlayer(), e.getBlock()))
            e.setCancelled(true);
    }

    /**
     * Building is allowed with the world permission, on a plot for its owner and members (for anyone on a public
     * plot), and in an area with its permission; anywhere else in a plot world the player is told no.
     */
    private boolean canBuild(Player p, Block block) {
        if (!Plots.config.isPlotWorld(block.getWorld()) || p.hasPermission(Permissions.WORLD_PERMISSION))
            return true;

        Location loc = block.getLocation();
        Plot plot = FileManager.getPlot(loc);
        if (plot != null) {
            if (plot.getPlotType().isPublic() || p.getUniqueId().equals(plot.getOwnerUID()) || plot.isMember(p))
                return true;
        } else {
            Area area = FileManager.getArea(loc);
            if (area != null && p.hasPermission(Permissions.getAreaManagePermission(area)))
                return true;
        }

        p.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
        return false;
    }

    /**
     * Keeps strangers out of locked plots (should-locked-plots-be-unaccessable) and lets players fly on plots only
     * (fly-enabled).
     */
    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        Location to = e.getTo();
        // Finding the plot reads every plot file: only when a setting needs it.
        if (!Plots.config.isPlotWorld(to.getWorld()) || !(Plots.config.isPlotBlockedIfLocked() || Plots.config.isFlyEnabledOnPlots()))
            return;

        Player p = e.getPlayer();
        Plot plot = FileManager.getPlot(to);
        if (Plots.config.isPlotBlockedIfLocked() && plot != null && plot.getLocked() != LockType.UNLOCK
                && !p.getUniqueId().equals(plot.getOwnerUID()) && !plot.isMember(p)
                && !p.hasPermission(Permissions.WORLD_PERMISSION)) {
            e.setCancelled(true);
            String owner = plot.getOwnerName();
            if (owner == null)
                p.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.locked_no_owner", null));
            else
                p.sendMessage(Plots.prefix + ChatColor.RED + Translate.translate("plots.locked", new String[] { owner }));
            return;
        }

        if (Plots.config.isFlyEnabledOnPlots())
            p.setAllowFlight(plot != null);
    }

    @EventHandler
    public void onRedstone(BlockRedstoneEvent e) {
        if (Plots.config.isRedstoneDisabled() && Plots.config.isPlotWorld(e.getBlock().getWorld()))
            e.setNewCurrent(0);
    }

    @EventHandler
    public void onWeatherChange(WeatherChangeEvent e) {
        if (Plots.config.isWeatherDisabled() && Plots.config.isPlotWorld(e.getWorld()) && e.toWeatherState())
            e.setCancelled(true);
    }

    @EventHandler
    public void onExplode(EntityExplodeEvent e) {
        if (!Plots.config.isPlotWorld(e.getLocation().getWorld()))
            return;

        if (Plots.config.getExplosionMode() == ExplosionMode.HARD_CANCEL)
            e.setCancelled(true);
        else if (Plots.config.getExplosionMode() == ExplosionMode.SOFT_CANCEL)
            e.blockList().clear();
    }

    /**
     * Forming snow becomes a snow block with a chance of 1 in snow-block-chance, forming ice becomes packed ice with
     * a chance of 1 in packed-ice-chance.
     */
    @EventHandler
    public void onBlockForm(BlockFormEvent e) {
        if (!Plots.config.isPlotWorld(e.getBlock().getWorld()))
            return;

        BlockState state = e.getNewState();
        if (state.getType() == Material.SNOW && oneIn(Plots.config.getSnowBlockChance()))
            state.setType(Material.SNOW_BLOCK);
        else if (state.getType() == Material.ICE && oneIn(Plots.config.getPackedIceChance()))
            state.setType(Material.PACKED_ICE);
    }

    private boolean oneIn(int chance) {
        return chance > 0 && random.nextInt(chance) == 0;
    }
}
