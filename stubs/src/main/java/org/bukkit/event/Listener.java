// Stand-in for the Bukkit Listener, which no reachable registry serves: a class holding @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
