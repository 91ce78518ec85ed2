package com.ixririx.plots;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;

/**
 * Plot
 */
public class Plot {

    private UUID ownerUID;
    /**
     * May be the same list object as in a copy or as the one handed to the constructor. Changes
     * show through all of them.
     */
    private List<UUID> members;
    private String name;
    private final int startX, startZ, endX, endZ;
    private final World world;
    private Location sign;
    private PlotType type;
    private LockType lock;
    
    /**
     * Creates a copy of the plot. The member list is shared with the original object. Note that usage of sign
     * based functions like {@link #createSign()}, {@link #updateSign()}, or {@link #setSignLocation(Location)}
     * can cause glitches (like doubled signs) and should be avoided.
     * 
     * @return A copy of the plot
     */
    public Plot copy() {
        // The constructor takes startX, endX, startZ, endZ in that order, not in field order. The
        // owner goes through its string form, and the sign location is rebuilt from world and
        // coordinates only.
        return new Plot(members, ownerUID == null ? null : ownerUID.toString(), name, world, type, startX, endX, startZ, endZ,
                sign == null ? null : new Location(sign.getWorld(), sign.getX(), sign.getY(), sign.getZ()), lock);
    }
    
    /**
     * Try to rename the plot. Method fails if plot with given name already exists.
     * 
     * @param name Name
     * @return true if plot was renamed, otherwise false
     */
    public boolean rename(String name) {
        // Checks every plot in every world, case-sensitively. The new name is not saved here.
        for (Plot plot : FileManager.getPlotsGlobal()) {
            if (plot.getPlotName().equals(name)) {
                return false;
            }
        }
        
        if (ownerUID != null) {
            // Sent before the assignment below, since the message quotes the old name through
            // this.name.
            sendMsg(Plots.prefix + ChatColor.GREEN + "Das Grundst\u00fcck '" + this.name + "' wurde in '" + name + "' umbenannt!");
        }
        
        this.name = name;
        return true;
    }
    
    /**
     * Sends the owner (if online) and every member a message
     * 
     * @param string Message
     */
    public void sendMsg(String string) {
        try {
           // Any throwable from looking up or messaging a recipient is swallowed, so one failure
           // does not stop the rest.
           Player p = Bukkit.getPlayer(ownerUID);
           if (p != null)
               p.sendMessage(string);
        } catch (Throwable e) {
            // No error or console log when someone isn't online; so ignore it
        }
        
        for (UUID user : members) {
            try {
                Player p = Bukkit.getPlayer(user);
                if (p == null) continue;
                p.sendMessage(string);
            } catch (Throwable e) {
                // No error or console log when someone isn't online; so ignore it
            }
        }
    }

    /**
     * Return the length of the X or Z axis
     * 
     * @param useXAxis True or false
     * @return Length
     */
    public int getLength(boolean useXAxis) {
        // Absolute difference, with no +1. startX 10, endX 3 gives 7.
        return (useXAxis ? (startX > endX) ? startX - endX: endX - startX : (startZ > endZ) ? startZ - endZ : endZ
                - startZ);
    }
    
    /**
     * Checks whether the given plot object equals this one
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Plot) {
            Plot p = (Plot) o;
            // The name is compared ignoring case; all other fields must match exactly.
            return !(p.lock != lock || p.world != world || p.type != type || !Objects.equals(p.ownerUID, ownerUID)
                    || !p.name.equalsIgnoreCase(name) || p.startX != startX || p.startZ != startZ || p.endX != endX
                    || p.endZ != endZ);
        }
        return false;
    }

    /**
     * Returns the size of the plot
     * 
     * @return Size
     */
    public int getSize() {
        // Uses the same absolute differences as getLength. X 10..20 and Z 5..15 give 10 * 10 =
        // 100.
        int x = startX > endX ? startX - endX : endX - startX;
        int z = startZ > endZ ? startZ - endZ : endZ - startZ;
        return x * z;
    }

    /**
     * Creates a new plot
     * 
     * @param members Members
     * @param owner Owner
     * @param name Name
     * @param world World
     * @param type Type
     * @param startX X start
     * @param endX X end
     * @param startZ Z start
     * @param endZ Z end
     * @param sign Sign location
     * @param lock Lock type
     */
    public Plot(List<UUID> members, String owner, String name, World world, PlotType type, int startX, int endX, int startZ, int endZ, Location sign, LockType lock) {
        // A null or malformed owner string makes UUID.fromString throw, and the catch leaves the
        // plot without an owner.
        try {
            // Parse the owner UUID and resolve it through the offline player
            ownerUID = UUID.fromString(owner);     
            OfflinePlayer player = Bukkit.getOfflinePlayer(ownerUID);
            if (player != null)
                ownerUID = player.getUniqueId();
        } catch (Throwable e) {
            ownerUID = null;
        }
        
        // A given list is stored as is, not copied. Only null gets a fresh list.
        this.members = members != null ? members : new ArrayList<>();
        this.name = name;
        this.sign = sign;
        this.startX = startX;
        this.startZ = startZ;
        this.endX = endX;
        this.endZ = endZ;
        this.type = type;
        this.world = world;
        this.lock = lock;
    }
    
    /**
     * Creates a new plot
     * 
     * @param name Name
     * @param world World
     * @param type Type
     * @param startX X start
     * @param endX X end
     * @param startZ Z start
     * @param endZ Z end
     * @param sign Sign location
     * @param lock Lock type
     */
    public Plot(String name, World world, PlotType type, int startX, int endX, int startZ, int endZ, Location sign, LockType lock) {
        this(null, null, name, world, type, startX, endX, startZ, endZ, sign, lock);
    }
    
    /**
     * Returns the lock type
     * 
     * @return Lock type
     */
    public LockType getLocked() {
        return lock;
    }
    
    /**
     * Sets the lock type for the plot
     * 
     * @param lock Lock type
     */
    public void setLocked(LockType lock) {
        this.lock = lock;
    }
    
    /**
     * Sets the owner for the plot
     * 
     * @param p Player
     */
    public void setOwner(OfflinePlayer p) {
        ownerUID = p == null ? null : p.getUniqueId();
    }

    /**
     * Returns the owner name
     * 
     * @return Owner name
     */
    public String getOwnerName() {
        if (ownerUID == null)
            return null;
        OfflinePlayer player = Bukkit.getOfflinePlayer(ownerUID);
        return player.getName();
    }

    /**
     * Returns the owner UID
     * 
     * @return Owner UID
     */
    public UUID getOwnerUID() {
        return ownerUID;
    }

    /**
     * Returns a list containing every user-based plot member of the own plot
     * 
     * @return Members of plot
     */
    public UUID[] getMembers() {
        // Returns a snapshot; editing the array does not change the members.
        return members.toArray(new UUID[0]);
    }

    /**
     * Adds a player to the plot member list
     * 
     * @param player Player
     * @return true, if successful, otherwise false, if the player is already a member
     */
    public boolean addMember(OfflinePlayer player) {
        if (player == null)
            return false;
        // Rejects duplicates, so each UUID is stored at most once.
        if (members.contains(player.getUniqueId()))
            return false;
        return members.add(player.getUniqueId());
    }
    
    /**
     * Removes a player from the plot member list
     * 
     * @param player Player
     * @return true, if successful, otherwise false, if the player wasn't stored as a plot member
     */
    public boolean removeMember(OfflinePlayer player) {
        if (player == null)
            return false;
        if (!members.contains(player.getUniqueId()))
            return false;
        return members.remove(player.getUniqueId());
    }
    
    /**
     * Clears the member list
     */
    public void clearMembers() {
        members.clear();
        // Replacing the list here would detach it from copies that share it.
        if (!members.isEmpty())
            members = new ArrayList<>();
    }
    
    /**
     * Checks whether the player is a plot member
     * 
     * @param player Player
     * @return true or false
     */
    public boolean isMember(OfflinePlayer player) {
        if (player == null)
            return false;
        return members.contains(player.getUniqueId());
    }
    
    /**
     * Returns the plot type
     * 
     * @return Plot type
     */
    public PlotType getPlotType() {
        return type;
    }
    
    /**
     * Returns bukkit location of the sign and returns null when no sign has been set so far
     * 
     * @return Sign location
     */
    public Location getSignLocation() {
        if (sign == null)
            return null;
        // A new Location, so callers cannot move the stored one. Yaw and pitch are not kept.
        return new Location(sign.getWorld(), sign.getX(), sign.getY(), sign.getZ());
    }
    
    /**
     * @deprecated Call {@link #updateSign()} instead.
     */
    @Deprecated(since = "1.13", forRemoval = true)
    public void createSign() {
        updateSign();
    }
    
    /**
     * Updates the sign, placing it first if there is none
     */
    public void updateSign() {
        if (sign != null) {
            Location loc = new Location(sign.getWorld(), sign.getX(), sign.getY(), sign.getZ());

            // When the block is not a sign, a sign is placed. A liquid or empty block below is
            // first replaced by dirt as support.
            if (!SignType.isSign(loc.getBlock())) {
                Location ground = new Location(loc.getWorld(), loc.getX(), loc.getY() - 1, loc.getZ());
                if (ground.getBlock().isLiquid() || ground.getBlock().isEmpty()) {
                    ground.getBlock().setType(Material.DIRT);
                }
                
                loc.getBlock().setType(Plots.config.getDefaultSign().getGroundType());
            }
            
            Block b = loc.getBlock();
            BlockState bs = b.getState();
            if (bs instanceof Sign) {
                Sign s = (Sign) bs;
                s.setLine(0, (ChatColor.AQUA + "[" + ChatColor.YELLOW + "Plot" + ChatColor.AQUA + "]"));
                s.setLine(1, ColorHelper.convert(Plots.config.getSignColor()) + getPlotName());
                s.setLine(2, "");
                
                String text = "";
                // Side effect: updating the sign of a public plot drops its owner for good.
                if (type.isPublic()) {
                    if (ownerUID != null)
                        ownerUID = null;
                    text = ChatColor.GREEN + Translate.translate("plots.info.public", null);
                } else if (type == PlotType.UNKNOWN) {
                    text = ChatColor.RED + "" + ChatColor.BOLD
                            + Translate.translate("plots.info.error", null);
                } else {
                    // The else-if below is always taken when this test fails.
                    if (ownerUID == null)
                        text = ColorHelper.convert(Plots.config.getSignColor()) + Translate.translate("plots.info.free", null);
                    else if (ownerUID != null) {
                        OfflinePlayer player = Bukkit.getOfflinePlayer(ownerUID);
                        // A player who never joined can have a null name, which gives the
                        // "unknown" text.
                        if (player != null && player.getName() != null)
                            text = ColorHelper.convert(Plots.config.getSignColor()) + player.getName();
                        else
                            text = ColorHelper.convert(Plots.config.getSignColor()) + "* "
                                    + Translate.translate("plots.info.unknown", null) + " *";
                    }
                }

                s.setLine(3, text);
                // Without update() the new lines would not be written to the block in the world.
                s.update();
            } else
                System.err.println("Block at [world=" + sign.getWorld().getName() + ",x=" + sign.getBlockX() + ",y="
                        + sign.getBlockY() + ",z=" + sign.getBlockZ() + "] is no valid sign!");
        }
    }

    /**
     * Returns whether the plot is errored, final method
     * 
     * @return true or false
     */
    public final boolean isErrored() {
        // Only the UNKNOWN type marks a plot as errored.
        if (type == PlotType.UNKNOWN)
            return true;
        return false;
    }

    /**
     * Checks whether the plot is owned by someone
     * 
     * @return true or false
     */
    public boolean isOwned() {
        if (ownerUID != null)
            return true;
        return false;
    }

    /**
     * Returns the plot name
     * 
     * @return Plot name
     */
    public String getPlotName() {
        return name;
    }

    /**
     * Returns the start x position
     * 
     * @return start x position
     */
    public int getStartX() {
        return startX;
    }

    /**
     * Returns the start z position
     * 
     * @return start z position
     */
    public int getStartZ() {
        return startZ;
    }

    /**
     * Returns the end x position
     * 
     * @return end x position
     */
    public int getEndX() {
        return endX;
    }

    /**
     * Returns the end z position
     * 
     * @return end z position
     */
    public int getEndZ() {
        return endZ;
    }

    /**
     * Returns the world object
     * 
     * @return World
     */
    public World getWorld() {
        return world;
    }

    /**
     * @apiNote Sets the sign location, but doesn't generate a sign
     */
    public void setSignLocation(Location loc) {
        sign = loc;
    }

    /**
     * @apiNote Sets the plot type, but doesn't update the sign
     */
    public void setPlotType(PlotType type) {
        this.type = type;
    }
    
}
