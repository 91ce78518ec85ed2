// Stand-in for the Bukkit offline player, which no reachable registry serves: only the members the plug-in calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();

    boolean isOnline();

    Player getPlayer();
}
