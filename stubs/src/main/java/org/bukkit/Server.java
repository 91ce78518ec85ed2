// Stand-in for the Bukkit server, which no reachable registry serves: named worlds in memory, the players who
// joined, the plug-in manager and the console.
package org.bukkit;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {

    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    /**
     * Where every message that a player or the console receives is printed, or null
     */
    private final PrintStream out;

    /**
     * Starts a server with the named worlds and makes it the one that {@link Bukkit} serves.
     */
    public Server(PrintStream out, String... worldNames) {
        this.out = out;
        for (String name : worldNames) {
            worlds.put(name, new World(name));
        }
        Bukkit.setServer(this);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public World[] getWorlds() {
        return worlds.values().toArray(new World[0]);
    }

    /**
     * A player joins, standing at 0 64 0 in the first world, with the given permissions ("*" gives all). The UUID
     * is derived from the name, so it stays the same across restarts.
     */
    public Player join(String name, String... permissions) {
        UUID id = UUID.nameUUIDFromBytes(name.toLowerCase().getBytes(StandardCharsets.UTF_8));
        Location spawn = new Location(getWorlds()[0], 0, 64, 0);
        Player player = new Player(name, id, spawn, new HashSet<>(Arrays.asList(permissions)));
        players.put(id, player);
        return player;
    }

    /**
     * Online players only, else null
     */
    public Player getPlayer(UUID id) {
        Player player = players.get(id);
        return player != null && player.isOnline() ? player : null;
    }

    /**
     * Never null; the name is null for one who never joined.
     */
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player player = players.get(id);
        return player != null ? player : new OfflinePlayer() {
            public UUID getUniqueId() {
                return id;
            }

            public String getName() {
                return null;
            }

            public boolean isOnline() {
                return false;
            }

            public Player getPlayer() {
                return null;
            }
        };
    }

    /**
     * Null for a name that never joined
     */
    public OfflinePlayer getOfflinePlayer(String name) {
        for (Player player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /**
     * Prints a message that someone received as "[name] text", colour codes removed.
     */
    public void print(String name, String message) {
        if (out != null) {
            out.println("[" + name + "] " + ChatColor.stripColor(message));
        }
    }
}
