// Stand-in for the Bukkit Cancellable, which no reachable registry serves: an event that a handler may cancel.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancelled);
}
