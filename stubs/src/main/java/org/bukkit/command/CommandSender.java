// Stand-in for the Bukkit command sender, which no reachable registry serves: only the members the plug-in calls.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();
}
