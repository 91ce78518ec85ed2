package com.ixririx.plots;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.SignChangeEvent;
import org.junit.jupiter.api.AfterEach;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.math.BlockVector3;

/**
 * Runs the plug-in as a server does: the stand-in server with the plot world "world" and the worlds "world2" and
 * "nether", WorldEdit enabled first, then {@link Plots}. Tests run in target/test-run, where the plug-in keeps
 * ./plugins/Plots.
 */
abstract class PluginFixture {

    static final File DATA = new File("plugins/Plots");

    static {
        // Language files of an earlier run are never overwritten by the plug-in.
        deleteTree(new File("plugins"));
    }

    Server server;
    Plots plots;
    World world;
    Player admin;

    /**
     * Starts with no plots or areas and the default config.txt, in which each "key: value" setting replaces the line
     * of its key.
     */
    void start(String... settings) throws IOException {
        stop();
        server = new Server(null, "world", "world2", "nether");
        world = server.getWorld("world");
        deleteTree(new File(DATA, "plots"));
        deleteTree(new File(DATA, "areas"));
        File config = new File(DATA, "config.txt");
        config.delete();
        DATA.mkdirs();
        FileManager.getConfig();
        List<String> lines = Files.readAllLines(config.toPath());
        for (String setting : settings)
            lines.replaceAll(line -> line.startsWith(setting.substring(0, setting.indexOf(' '))) ? setting : line);
        Files.write(config.toPath(), lines);
        enable(true);
        admin = server.join("admin", "*");
    }

    /**
     * Stops the plug-in and enables it again on a new server with the plot world "world" only, which knows no player
     * yet; the plug-in's files stay.
     */
    void restart(boolean withWorldEdit) {
        stop();
        server = new Server(null, "world");
        world = server.getWorld("world");
        enable(withWorldEdit);
    }

    void enable(boolean withWorldEdit) {
        if (withWorldEdit)
            server.getPluginManager().enablePlugin(new WorldEditPlugin());
        plots = new Plots();
        server.getPluginManager().enablePlugin(plots);
    }

    @AfterEach
    void stop() {
        if (plots != null)
            server.getPluginManager().disablePlugin(plots);
        plots = null;
    }

    /**
     * Types a command ("/plot get b") and returns what a player received. As on the server, only a command that
     * plugin.yml names reaches the plug-in.
     */
    String cmd(CommandSender sender, String command) {
        if (sender instanceof Player p)
            p.messages.clear();
        String[] words = command.split(" ");
        String name = words[0].substring(1);
        if (plots.getDescription().getCommands().contains(name))
            plots.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, 1, words.length));
        return sender instanceof Player p ? said(p) : null;
    }

    /**
     * What the player received since the last look, colour codes removed, one line a message
     */
    static String said(Player p) {
        String text = p.messages.stream().map(ChatColor::stripColor).collect(Collectors.joining("\n"));
        p.messages.clear();
        return text;
    }

    void select(Player p, int x1, int z1, int x2, int z2) {
        LocalSession session = ((WorldEditPlugin) server.getPluginManager().getPlugin("WorldEdit")).getSession(p);
        session.setCorner(0, p.getWorld(), new BlockVector3(x1, 64, z1));
        session.setCorner(1, p.getWorld(), new BlockVector3(x2, 64, z2));
    }

    /**
     * Creates a plot from x1 z1 to x2 z2 in "world" and writes its sign on its first inner block
     */
    void plot(String name, String type, int x1, int z1, int x2, int z2) {
        select(admin, x1, z1, x2, z2);
        assertEquals("[Plots] The plot " + name + " was created.", cmd(admin, "/plot create " + name + " " + type));
        sign(admin, x1 + 1, z1 + 1, "[Plot]", name);
    }

    /**
     * The player places an oak sign at x 64 z and writes the lines
     */
    SignChangeEvent sign(Player p, int x, int z, String... lines) {
        Block block = world.getBlockAt(x, 64, z);
        block.setType(Material.OAK_SIGN);
        String[] four = Arrays.copyOf(lines, 4);
        Arrays.setAll(four, i -> four[i] == null ? "" : four[i]);
        return fire(new SignChangeEvent(block, p, four));
    }

    String signText(int x, int z) {
        Sign sign = (Sign) world.getBlockAt(x, 64, z).getState();
        return ChatColor.stripColor(sign.getLine(0) + "|" + sign.getLine(1) + "|" + sign.getLine(2) + "|" + sign.getLine(3));
    }

    <E extends Event> E fire(E event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    Player at(Player p, int x, int z) {
        p.teleport(new Location(world, x, 64, z));
        return p;
    }

    /**
     * The player stands on the plot and claims it
     */
    Player owner(String name, int x, int z) {
        Player p = at(server.join(name, "plots.get", "plots.basic", "plots.vip", "plots.clear", "plots.info"), x, z);
        assertEquals("[Plots] You got this plot!", cmd(p, "/plot get"));
        return p;
    }

    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteTree(child);
        file.delete();
    }
}
