// Stand-in for the Bukkit plug-in base class, which no reachable registry serves: its description comes from the
// plugin.yml on the class path.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private final PluginDescriptionFile description;
    private boolean enabled;

    protected JavaPlugin() {
        try {
            description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected JavaPlugin(PluginDescriptionFile description) {
        this.description = description;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public String getName() {
        return description.getName();
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * This stub only sets the flag, unlike Bukkit, where setEnabled also runs onEnable or
     * onDisable when the state changes.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
