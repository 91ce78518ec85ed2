// Stand-in for a Bukkit player, which no reachable registry serves: a name, a UUID, a location, the permissions
// given when the player joined, allow-flight and the messages received.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

public class Player implements CommandSender, OfflinePlayer {

    private final String name;
    private final UUID id;
    private final Set<String> permissions;
    private Location location;
    private boolean allowFlight;
    public final List<String> messages = new ArrayList<>();

    public Player(String name, UUID id, Location location, Set<String> permissions) {
        this.name = name;
        this.id = id;
        this.location = location;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return id;
    }

    public boolean isOnline() {
        return Bukkit.getServer().getOfflinePlayer(id) == this;
    }

    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    public void sendMessage(String message) {
        messages.add(message);
        Bukkit.getServer().print(name, message);
    }

    /**
     * "*" among the permissions gives every permission.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains("*") || permissions.contains(permission);
    }

    public boolean hasPermission(Permission permission) {
        return hasPermission(permission.getName());
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * This stub only stores the new location and always returns true, unlike Bukkit, where a
     * teleport fires an event that a handler can cancel, making the call return false.
     */
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
    }
}
