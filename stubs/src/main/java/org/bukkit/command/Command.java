// Stand-in for a Bukkit command, which no reachable registry serves: a command named in plugin.yml.
package org.bukkit.command;

public class Command {

    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
