// Stand-in for the server, which no reachable registry serves: a console host that starts the plug-in the way a
// server does and turns each line typed on standard input into what a player or the world does.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.math.BlockVector3;

/**
 * Usage: java -cp target/classes host.ConsoleHost [world...] (default: world). The plug-in keeps its data under
 * the working folder. The lines it reads are listed in the README.
 */
public final class ConsoleHost {

    private final Server server;
    private final WorldEditPlugin worldEdit = new WorldEditPlugin();
    private final PluginDescriptionFile description;
    private final JavaPlugin plugin;

    private ConsoleHost(String[] worlds) throws Exception {
        server = new Server(System.out, worlds.length == 0 ? new String[] { "world" } : worlds);
        description = new PluginDescriptionFile(ConsoleHost.class.getResourceAsStream("/plugin.yml"));
        server.getPluginManager().enablePlugin(worldEdit);
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        server.getPluginManager().enablePlugin(plugin);
    }

    public static void main(String[] args) throws Exception {
        ConsoleHost host = new ConsoleHost(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                if (!line.isBlank())
                    host.handle(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("[host] can't read '" + line + "': " + e);
            }
        }
        host.server.getPluginManager().disablePlugin(host.plugin);
    }

    private void handle(String[] w) {
        switch (w[0]) {
        case "join":
            Player joined = server.join(w[1], Arrays.copyOfRange(w, 2, w.length));
            say(joined.getName() + " joined at 0 64 0 in " + joined.getWorld().getName());
            return;
        case "console":
            command(server.getConsoleSender(), w);
            return;
        case "block":
            Block block = block(w, 1, worldAt(w, 4));
            say("block: " + block.getType() + (block.getState() instanceof Sign s
                    ? " | " + String.join(" | ", ChatColor.stripColor(s.getLine(0)), ChatColor.stripColor(s.getLine(1)),
                            ChatColor.stripColor(s.getLine(2)), ChatColor.stripColor(s.getLine(3)))
                    : ""));
            return;
        case "explode":
            World explodeIn = worldAt(w, 4);
            int cx = Integer.parseInt(w[1]), cy = Integer.parseInt(w[2]), cz = Integer.parseInt(w[3]);
            List<Block> blocks = new ArrayList<>();
            for (int x = -2; x <= 2; x++)
                for (int y = -2; y <= 2; y++)
                    for (int z = -2; z <= 2; z++) {
                        Block b = explodeIn.getBlockAt(cx + x, cy + y, cz + z);
                        if (x * x + y * y + z * z <= 4 && !b.isEmpty())
                            blocks.add(b);
                    }
            boolean cancelled = fire(new EntityExplodeEvent(new Location(explodeIn, cx, cy, cz), blocks), "explode");
            if (!cancelled)
                blocks.forEach(b -> b.setType(Material.AIR));
            say("explode: " + (cancelled ? 0 : blocks.size()) + " blocks destroyed");
            return;
        case "weather":
            if (!w[2].equals("rain") && !w[2].equals("clear"))
                throw new IllegalArgumentException("rain or clear");
            fire(new WeatherChangeEvent(world(w[1]), w[2].equals("rain")), "weather");
            return;
        case "redstone":
            BlockRedstoneEvent redstone = new BlockRedstoneEvent(block(w, 1, worldAt(w, 5)), Integer.parseInt(w[4]));
            fire(redstone, "redstone");
            say("redstone: new current " + redstone.getNewCurrent());
            return;
        case "form":
            Block formed = block(w, 1, worldAt(w, 5));
            BlockState state = new BlockState(formed);
            state.setType(Material.valueOf(w[4].toUpperCase()));
            if (!fire(new BlockFormEvent(formed, state), "form"))
                state.update();
            say("form: block is " + formed.getType());
            return;
        default:
            Player p = (Player) server.getOfflinePlayer(w[0]);
            if (p == null)
                throw new IllegalArgumentException("nobody named " + w[0] + " has joined");
            act(p, w);
        }
    }

    /**
     * What a player types or does
     */
    private void act(Player p, String[] w) {
        if (w[1].startsWith("/")) {
            command(p, w);
            return;
        }
        switch (w[1]) {
        case "move":
            Location to = new Location(w.length > 5 ? world(w[5]) : p.getWorld(), Double.parseDouble(w[2]),
                    Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            // Unlike a real server, which moves the player to the event's destination, the host
            // teleports to the location it built itself, so a destination a listener sets is not
            // used.
            if (!fire(new PlayerMoveEvent(p, p.getLocation(), to), "move"))
                p.teleport(to);
            Location at = p.getLocation();
            say(p.getName() + " is at " + at.getX() + " " + at.getY() + " " + at.getZ() + " in "
                    + at.getWorld().getName() + ", allow-flight " + p.getAllowFlight());
            return;
        case "place":
            Block placed = block(w, 2, p.getWorld());
            Material material = Material.valueOf(w[5].toUpperCase());
            // Bukkit fires BlockPlaceEvent after the block is already placed and reverts it if
            // cancelled; here the event fires first, so listeners see the old type.
            if (!fire(new BlockPlaceEvent(placed, p), "place"))
                placed.setType(material);
            return;
        case "break":
            Block broken = block(w, 2, p.getWorld());
            if (!fire(new BlockBreakEvent(broken, p), "break"))
                broken.setType(Material.AIR);
            return;
        case "sign":
            Block signBlock = block(w, 2, p.getWorld());
            signBlock.setType(Material.OAK_SIGN);
            String[] lines = Arrays.copyOf(Arrays.copyOfRange(w, 5, Math.min(w.length, 9)), 4);
            Arrays.setAll(lines, i -> lines[i] == null ? "" : lines[i]);
            SignChangeEvent change = new SignChangeEvent(signBlock, p, lines);
            if (!fire(change, "sign")) {
                Sign sign = (Sign) signBlock.getState();
                for (int i = 0; i < 4; i++)
                    sign.setLine(i, change.getLine(i));
                sign.update();
            }
            return;
        default:
            throw new IllegalArgumentException("unknown action " + w[1]);
        }
    }

    /**
     * A command named in plugin.yml goes to the plug-in; //pos1 and //pos2 set the WorldEdit selection.
     */
    private void command(CommandSender sender, String[] w) {
        String name = w[1].substring(1);
        String[] args = Arrays.copyOfRange(w, 2, w.length);
        if (sender instanceof Player p && (name.equals("/pos1") || name.equals("/pos2"))) {
            BlockVector3 point = new BlockVector3(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
            worldEdit.getSession(p).setCorner(name.equals("/pos1") ? 0 : 1, p.getWorld(), point);
            say(name.substring(1) + " set to " + args[0] + " " + args[1] + " " + args[2] + " in " + p.getWorld().getName());
        } else if (description.getCommands().contains(name.toLowerCase())) {
            // Unlike a Bukkit server, which finds the command in its command map and tests its
            // permission before running the executor, this host calls onCommand directly for any
            // name listed in plugin.yml.
            plugin.onCommand(sender, new Command(name.toLowerCase()), name, args);
        } else {
            say("unknown command /" + name);
        }
    }

    /**
     * Hands the event to the listeners and prints whether it was cancelled, if it can be.
     */
    private boolean fire(Event event, String what) {
        server.getPluginManager().callEvent(event);
        if (event instanceof Cancellable)
            say(what + (event.isCancelled() ? ": cancelled" : ": not cancelled"));
        return event.isCancelled();
    }

    /**
     * The block at the coordinates from w[at] on
     */
    private Block block(String[] w, int at, World world) {
        return world.getBlockAt(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
    }

    /**
     * The world named in w[index], else the first world
     */
    private World worldAt(String[] w, int index) {
        return w.length > index ? world(w[index]) : server.getWorlds()[0];
    }

    private World world(String name) {
        World world = server.getWorld(name);
        if (world == null)
            throw new IllegalArgumentException("no world named " + name);
        return world;
    }

    private void say(String text) {
        System.out.println("[host] " + text);
    }
}
