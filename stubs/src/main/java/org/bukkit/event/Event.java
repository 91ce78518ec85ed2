// Stand-in for a Bukkit event, which no reachable registry serves; it keeps the cancelled flag that the
// Cancellable events share.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
