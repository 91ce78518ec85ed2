// Stand-in for WorldEdit, which no reachable registry serves: the plug-in named WorldEdit, holding a session per
// player.
package com.sk89q.worldedit.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldedit.LocalSession;

public class WorldEditPlugin extends JavaPlugin {

    private final Map<UUID, LocalSession> sessions = new HashMap<>();

    public WorldEditPlugin() {
        super(new PluginDescriptionFile("WorldEdit", "stand-in"));
    }

    public LocalSession getSession(Player player) {
        return sessions.computeIfAbsent(player.getUniqueId(), id -> new LocalSession());
    }
}
