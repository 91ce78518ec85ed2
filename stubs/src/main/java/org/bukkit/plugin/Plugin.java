// Stand-in for a Bukkit plug-in, which no reachable registry serves: only the members the plug-in calls.
package org.bukkit.plugin;

public interface Plugin {

    String getName();

    boolean isEnabled();
}
