// Stand-in for the Bukkit server console, which no reachable registry serves: it keeps and prints what it receives.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {

    public final List<String> messages = new ArrayList<>();

    public void sendMessage(String message) {
        messages.add(message);
        Bukkit.getServer().print(getName(), message);
    }

    public String getName() {
        return "console";
    }
}
