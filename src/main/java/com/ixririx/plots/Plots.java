/*
 * Runs a Bukkit plot plugin and handles its /gs and /plot commands. onEnable creates the plot and
 * area directories, loads the config through FileManager, prepares Translate, hooks WorldEdit when
 * it is enabled and registers PlotListener. onDisable hands the data back to
 * FileManager.saveAndClear. onCommand branches first on the number of arguments and then on the
 * first argument, matched without regard to case. Each branch checks permissions, finds plots
 * through FileManager, changes Plot objects, saves them with savePlot and replies with Translate
 * keys. The static config and worldEdit fields are set in onEnable and read by onCommand, so
 * commands rely on a successful enable.
 */
package com.ixririx.plots;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit creates this JavaPlugin subclass and calls onEnable, onCommand and onDisable on it. Its
 * static fields are filled during onEnable and then read by the command handler for the rest of
 * the plugin's life.
 */
public class Plots extends JavaPlugin {

	/**
	 * Chat prefix built from color and bold codes, with a reset at the end so the reply's own
	 * colors start fresh. Most one-line replies begin with it. The help listings and the
	 * multi-line info blocks use bare colors without it.
	 */
	public static final String prefix = ChatColor.WHITE + "" + ChatColor.BOLD + "[" + ChatColor.AQUA + ChatColor.BOLD + "Plots" + ChatColor.WHITE + ChatColor.BOLD + "] " + ChatColor.RESET;
	/**
	 * The path is relative to the server's working directory and is built with File.separator, so
	 * it fits the host's path style. It ends with a separator, so appending a file name gives a
	 * path inside this directory.
	 */
	public static final String PLOT_DIR = "." + File.separator + "plugins" + File.separator + "Plots" + File.separator + "plots" + File.separator;
	/**
	 * Sibling of PLOT_DIR under the same plugin folder, also ending with a separator. onEnable
	 * creates both directories on every start when they are missing.
	 */
	public static final String AREA_DIR = "." + File.separator + "plugins" + File.separator + "Plots" + File.separator + "areas" + File.separator;

	/**
	 * Wrapper around the WorldEdit plugin. It is null when WorldEdit was missing or disabled at
	 * enable time. The create and create_area branches test it for null before delegating and
	 * otherwise reply with plots.no_worldedit.
	 */
	public static WorldEdit worldEdit;
	/**
	 * Copied from the plugin description in onEnable. Nothing in this class reads it afterwards.
	 */
	public static String VERSION;

	/**
	 * Loaded once in onEnable. A null result disables the plugin before commands can run. The
	 * command handler reads canOwnerBeSet, isPlotWorld and getPlotMode from it.
	 */
	public static Config config;

	/**
	 * The order matters. The directories exist before FileManager is asked for the config, and the
	 * config is known to be non-null before Translate, the WorldEdit hook and the listener are set
	 * up. A config failure stops the method partway through.
	 */
	public void onEnable() {
		// Read first, so the version is available even if a later step disables the plugin.
		VERSION = getDescription().getVersion();
		getServer().getConsoleSender().sendMessage(prefix + ChatColor.GREEN + "Enabling...");

		/*
		 * Init
		 */

		// Dir:
		File file = new File(PLOT_DIR);
		// mkdirs also creates the missing parent folders. Its boolean result is ignored, so a
		// failure to create the directory does not stop enabling.
		if (!file.exists())
			file.mkdirs();

		// Same check for the area directory. It uses a separate File object but the same
		// create-if-missing logic.
		File f = new File(AREA_DIR);
		// The directory is only created when it doesn't exist, so an existing folder and its
		// contents are left alone on restart.
		if (!f.exists())
			f.mkdirs();

		// Config:
		config = FileManager.getConfig();
		// A null config means FileManager could not provide one. In that case the plugin is
		// disabled and the rest of the setup is skipped.
		if (config == null) {
			getServer().getConsoleSender().sendMessage(prefix + ChatColor.RED + "Couldn't load config, disable plugin!");
			// disablePlugin does not end this method by itself. The following return is what keeps
			// Translate, WorldEdit and the listener from being set up for a disabled plugin.
			getServer().getPluginManager().disablePlugin(this);
			return;
		}

		// Language (copies the language files and loads the configured one):
		Translate.getLanguage();

		// WorldEdit:
		Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("WorldEdit");
		// WorldEdit is only used when the plugin is both found and enabled. A plugin that is
		// installed but not enabled at this moment is treated the same as a missing one.
		if (plugin != null && plugin.isEnabled()) {
			// The wrapper is created first and only then given the plugin handle, so setWorldEdit
			// must run before create or createArea is used.
			worldEdit = new WorldEdit();
			worldEdit.setWorldEdit(plugin);
		} else {
			getServer().getConsoleSender().sendMessage(prefix + ChatColor.RED + "Couldn't find WorldEdit!");
			// Set to null explicitly, so the null checks in the create branches see the missing
			// hook.
			worldEdit = null;
		}

		// Listener:
		getServer().getPluginManager().registerEvents(new PlotListener(), this);

		// Success:
		getServer().getConsoleSender().sendMessage(prefix + ChatColor.GREEN + "Plugin was enabled!");
	}

	/**
	 * FileManager.saveAndClear runs before the message, so the data is saved while the plugin is
	 * still in its disable phase.
	 */
	public void onDisable() {
		FileManager.saveAndClear();

		getServer().getConsoleSender().sendMessage(prefix + ChatColor.RED + "Plugin was disabled!");
	}

	/**
	 * Handles both command names. The outer switch is the argument count: 0, 1, 2, 3, or more than
	 * 3. Inside each count the first argument picks the action. Usage hints echo cmd.getName() in
	 * lower case, not the typed label. Many branches fall through to the final return false rather
	 * than returning true.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		/*
		 * Console off
		 */
		if (!(sender instanceof Player)) {
			// Only players are served, because almost every branch needs the sender's location,
			// world or UUID. The console gets the translated ingame_only message and true.
			sender.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.ingame_only", null));
			return true;
		}

		/*
		 * Abfragen:
		 */
		Player p = (Player) sender;

		/*
		 * Commands:
		 */
		if (cmd.getName().equalsIgnoreCase("gs") || cmd.getName().equalsIgnoreCase("plot")) {
			// With no arguments only a pointer to the help subcommand is sent.
			if (args.length == 0) {
				p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " help");
			} else if (args.length == 1) {
				// Most one-word keywords only print their full syntax after a permission check.
				// Only get, list, info, clear and update act on plots here.
				String arg = args[0];

				// lock and unlock need a plot type. Without one they show the translated syntax,
				// with the command name filled in as the placeholder.
				if (arg.equalsIgnoreCase("lock")) {
					if (p.hasPermission("plots.get")) {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.lock_cmd_syntax", new String[] { cmd.getName().toLowerCase() }));
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("unlock")) {
					// Same syntax reply as lock, under the same plots.get permission.
					if (p.hasPermission("plots.get")) {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.lock_cmd_syntax", new String[] { cmd.getName().toLowerCase() }));
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("setowner")) {
					// Setting an owner needs both the plots.setowner permission and the config
					// switch canOwnerBeSet. Either one missing gives its own error.
					if (p.hasPermission("plots.setowner")) {
						if (config.canOwnerBeSet()) {
							p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " setowner <plot> <player>");
						} else {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.not_enabled", null));
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("support")) {
					// Sends the translated support label followed by a fixed address. No
					// permission is checked.
					p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.support", null) + ": https://support.example/plots");
				} else if (arg.equalsIgnoreCase("create_area")) {
					// Area commands use their own permissions, plots.area.create and
					// plots.area.delete. The one-word forms only print the syntax.
					if (p.hasPermission("plots.area.create")) {
						p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " create_area <name>");
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("remove_area")) {
					if (p.hasPermission("plots.area.delete")) {
						p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " remove_area <name>");
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("rename")) {
					// Renaming uses the plots.create permission, the same one that guards
					// creation.
					if (p.hasPermission("plots.create")) {
						p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " rename <old> <new>");
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("help")) {

					// The help listing is sent line by line without the prefix. It only shows the
					// forms that take arguments.
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " info <plot-name>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " get <b/v/s>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " home <plot-type>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " warp <player> <plot-type>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " tp <plot-name>");

					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " create <name> <plot-type>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " remove <name>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " update");

					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " lock <plot-type>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " unlock <plot-type>");

				} else if (arg.equalsIgnoreCase("tp")) {
					// tp and warp share the plots.get permission. Without a target they only print
					// their syntax.
					if (p.hasPermission("plots.get")) {
						p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " tp <plot-name>");
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("warp")) {
					if (p.hasPermission("plots.get")) {
						p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " warp <player> <plot-type>");
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("get")) {
					if (p.hasPermission("plots.get")) {
						// A one-word get claims the plot the player is standing in. If the player
						// stands on no plot, the reply is the syntax for choosing a type instead.
						Plot plot = FileManager.getPlot(p.getLocation());

						if (plot == null) {
							p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " get <b/v/s>");
						} else {
							// Plot type:
							PlotType type = plot.getPlotType();

							// Check:
							if (type == PlotType.UNKNOWN) {
								// Checks run in order. Unknown types are refused, then public
								// types (which nobody owns), then the type's own permission. After
								// that come the holding check, the owned check, the sign check and
								// the invalid-plot check.
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.unknown_type", null));
								return true;
							} else {
								if (type.isPublic()) {
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.public_plots", null));
									return true;
								} else {
									// In a world flagged by isPlotWorld the holding check uses
									// getPlotForPlayer_ONLY, otherwise getPlotForPlayer. Both get
									// the current world. A non-null result means the player
									// already has a plot of this type and is refused.
									if (p.hasPermission(type.getPermission())) {

										// Got a plot?
										if ((config.isPlotWorld(p.getWorld()) ? (FileManager.getPlotForPlayer_ONLY(p, type, p.getWorld()) != null) : (FileManager.getPlotForPlayer(p, type, p.getWorld()) != null))) {
											p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.own_already", null));
										} else {
											// A non-null owner UUID means someone else has claimed
											// this plot.
											if (plot.getOwnerUID() != null) {
												p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.owned_already", null));
											} else {
												// Do I have the sign?
												if (plot.getSignLocation() != null) {
													// The invalid-plot check only runs once the plot has
													// a sign. A player holding an invalid plot cannot
													// claim a new one.
													if (FileManager.hasInvalidPlot(p, p.getWorld())) {
														p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.invalid_plot", null));
														return true;
													}

													// First the owner is set, then the sign is redrawn
													// to show the new owner, and then the plot is
													// written to disk. Saving after the sign update
													// stores the full new state.
													plot.setOwner(p);
													plot.updateSign();
													FileManager.savePlot(plot);

													p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.received", null));
												} else {
													p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_sign", null));
													return true;
												}
											}
										}
									} else {
										p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission_plot", null));
									}
								}
							}
						}

					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("list")) {
					if (p.hasPermission("plots.get")) {
						// Suche:
						List<Plot> plots = new ArrayList<>();

						// Collects plots that the sender owns or is a member of. isOwned is tested
						// before getOwnerUID is used, so the UUID is only compared on claimed
						// plots. Unclaimed plots are never listed, even for members.
						for (Plot plot : FileManager.getPlotsGlobal()) {
							if (plot.isOwned()) {
								if (plot.getOwnerUID().equals(p.getUniqueId()))
									plots.add(plot);
								else if (plot.isMember(p))
									plots.add(plot);
							}
						}

						// Prüfe...
						if (plots.isEmpty()) {
							// An empty result ends the command with one translated line and true.
							// No header is printed.
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_list", null) + ":");
							return true;
						}

						// Header line, followed by one line per collected plot in FileManager's
						// order.
						p.sendMessage(prefix + ChatColor.GRAY + Translate.translate("plots.list_of_plots", null) + ":");

						for (Plot plot : plots) {
							// The role tag is green for the owner and yellow for a member.
							// Example: an owned, healthy plot named A1 of a type with short b
							// shows as "A1[b](owner label)". If the plot is errored, the bracket
							// holds a red * and a bold errored tag follows.
							if (p.getUniqueId().equals(plot.getOwnerUID())) {
								p.sendMessage(prefix + plot.getPlotType().getColor() + plot.getPlotName() + ChatColor.WHITE + "[" + (plot.isErrored() ? (ChatColor.DARK_RED + "*") : (ChatColor.AQUA + plot.getPlotType().getShort())) + ChatColor.WHITE + "](" + ChatColor.GREEN + ChatColor.BOLD + Translate.translate("plots.owner", null) + ChatColor.WHITE + ")" + (plot.isErrored() ? (ChatColor.DARK_RED + "" + ChatColor.BOLD + "[" + Translate.translate("plots.errored", null) + "]") : ""));
							} else if (plot.isMember(p)) {
								// Member line, with the same layout as the owner line and a yellow
								// member label.
								p.sendMessage(prefix + plot.getPlotType().getColor() + plot.getPlotName() + ChatColor.WHITE + "[" + (plot.isErrored() ? (ChatColor.DARK_RED + "*") : (ChatColor.AQUA + plot.getPlotType().getShort())) + ChatColor.WHITE + "](" + ChatColor.YELLOW + ChatColor.BOLD + Translate.translate("plots.member", null) + ChatColor.WHITE + ")" + (plot.isErrored() ? (ChatColor.DARK_RED + "" + ChatColor.BOLD + "[" + Translate.translate("plots.errored", null) + "]") : ""));
							} else {
								// Gray fallback label for a plot where the sender is neither owner
								// nor member.
								p.sendMessage(prefix + plot.getPlotType().getColor() + plot.getPlotName() + ChatColor.WHITE + "[" + (plot.isErrored() ? (ChatColor.DARK_RED + "*") : (ChatColor.AQUA + plot.getPlotType().getShort())) + ChatColor.WHITE + "](" + ChatColor.GRAY + ChatColor.BOLD + Translate.translate("plots.unknown", null) + ChatColor.WHITE + ")" + (plot.isErrored() ? (ChatColor.DARK_RED + "" + ChatColor.BOLD + "[" + Translate.translate("plots.errored", null) + "]") : ""));
							}
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("info")) {
					// The one-word info describes the plot under the player. It needs plots.info
					// and a plot with a sign.
					if (p.hasPermission("plots.info")) {
						// Mein Plot:
						Plot plot = FileManager.getPlot(p.getLocation());

						// With no plot underfoot the reply is the syntax for naming a plot.
						if (plot != null) {
							if (plot.getSignLocation() != null) {
								// Infos:
								PlotType type = plot.getPlotType();
								String name = plot.getPlotName();
								String owner = plot.getOwnerName();

								p.sendMessage(ChatColor.GOLD + "-------- " + ChatColor.GREEN + name + ChatColor.GOLD + " ----------");
								// Owner line. Public types show the public label. A known owner
								// name shows as "name (uuid)". A UUID without a name shows an
								// unknown marker with a no-player note. No owner at all shows a
								// red dash.
								p.sendMessage(ChatColor.GOLD + Translate.translate("plots.info.owner", null) + ": " + ChatColor.RESET + (type.isPublic() ? (ChatColor.RED + Translate.translate("plots.public_plots", null)) : (owner != null ? (owner + " (" + ((plot.getOwnerUID() != null ? plot.getOwnerUID().toString() : ("Unbekannt")) + ")")) : ((plot.getOwnerName() == null && plot.getOwnerUID() != null) ? (ChatColor.RED + "* " + Translate.translate("plots.info.unknown", null) + " * (" + ChatColor.BOLD + Translate.translate("plots.info.no_player", null) + ChatColor.RED + ")") : (ChatColor.RED + "-")))));
								// An UNKNOWN type is shown as a bold red error instead of its
								// colored name.
								p.sendMessage(ChatColor.GOLD + Translate.translate("plots.info.type", null) + ": " + (type != PlotType.UNKNOWN ? (type.getColor() + type.toString()) : (ChatColor.RED + "" + ChatColor.BOLD + Translate.translate("plots.info.error", null))));
								p.sendMessage(ChatColor.GOLD + Translate.translate("plots.info.world", null) + ": " + ChatColor.AQUA + plot.getWorld().getName());
								// Lock line. Public types can't be locked. STANDARD shows active.
								// ADMIN shows active plus a bold admin tag. Any other state shows
								// inactive.
								p.sendMessage(ChatColor.GOLD + Translate.translate("plots.info.lockmode", null) + ": " + (type.isPublic() ? (ChatColor.RED + Translate.translate("plots.public_no_lock", null)) : (plot.getLocked() == LockType.STANDARD ? (ChatColor.GREEN + Translate.translate("plots.info.lockmode_active", null)) : (plot.getLocked() == LockType.ADMIN ? (ChatColor.GREEN + Translate.translate("plots.info.lockmode_active", null) + " (" + ChatColor.DARK_RED + "" + ChatColor.BOLD + Translate.translate("plots.info.lockmode_admin", null) + ChatColor.GREEN + ")") : (ChatColor.RED + Translate.translate("plots.info.lockmode_inactive", null))))));

								String members;

								// Members?
								if (!type.isPublic()) {
									// Members are looked up by UUID through Bukkit's offline
									// player record, so names are listed even for players who are
									// offline.
									members = "";

									// Names are joined with ", " and no separator after the last
									// one. Three members give "a, b, c". An empty array shows a
									// red dash instead.
									UUID[] list = plot.getMembers();
									if (list.length != 0) {
										for (int i = 0; i < list.length; i++) {
											UUID uid = list[i];
											OfflinePlayer p2 = Bukkit.getOfflinePlayer(uid);

											if (i == (list.length - 1))
												members += p2.getName();
											else
												members += (p2.getName() + ", ");
										}
									} else {
										members = ChatColor.RED + "-";
									}
								} else {
									// Public plots show the public label in place of a member
									// list.
									members = ChatColor.RED + Translate.translate("plots.public_plots", null);
								}

								p.sendMessage(ChatColor.GOLD + Translate.translate("plots.info.builders", null) + ": " + members);

								// Closing:
								String header = "-------- " + name + " ----------";
								String footer = "";

								for (int i = 0; i < header.length(); i++)
									footer += "-";

								p.sendMessage(ChatColor.GOLD + footer);
							} else {
								// A plot without a sign gives no info, only the no_sign message.
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_sign", null));
								return true;
							}
						} else {
							p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " info <plot-name>");
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("clear")) {
					if (p.hasPermission("plots.clear")) {
						// The one-word clear only asks for confirmation. The reset itself happens
						// with "clear yes" in the two-argument branch.
						Plot plot = FileManager.getPlot(p.getLocation());

						if (plot == null)
							p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " clear <plot-name>");
						else
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.confirm_clear", new String[] { ("/" + cmd.getName().toLowerCase() + " clear yes") }));
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("sethome")) {
					if (p.hasPermission("plots.home")) {
						p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " sethome <plot-name>");
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("home")) {

					// The home syntax depends on the plot mode. PER_WORLD also takes a world name.
					// Any other mode gets no reply.
					if (config.getPlotMode() == PlotMode.WHOLE_SERVER)
						p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " home <plot-type>");
					else if (config.getPlotMode() == PlotMode.PER_WORLD)
						p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " home <plot-type> <world>");

				} else if (arg.equalsIgnoreCase("create")) {
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " create <name> <plot-type>");
				} else if (arg.equalsIgnoreCase("remove")) {
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " remove <name>");
				} else if (arg.equalsIgnoreCase("update")) {
					if (p.hasPermission("plots.world")) {
						// Redraws the sign of every stored plot. The plots.world permission is
						// required, and an empty store gives no_plots.
						Plot[] plots = FileManager.getPlotsGlobal();

						if (plots.length == 0) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_plots", null));
							return true;
						}

						// Each plot is updated inside its own try block, so one failing sign does
						// not stop the rest. Plots without a sign location are skipped.
						for (int i = 0; i < plots.length; i++) {
							try {
								if (plots[i].getSignLocation() != null)
									plots[i].updateSign();
							} catch (Throwable e) {
								// print does not add a newline. The stack trace that follows goes
								// to standard error.
								System.out.print("Error while handling update() by a plot!");
								e.printStackTrace();
							}
						}

						// Success is reported even if some signs threw during the loop.
						p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.signs_updated", null));
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("settype")) {
					if (p.hasPermission("plots.world")) {
						// The settype syntax is shown only to holders of plots.world.
						p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " settype <plot-name> <new-plot-type>");
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("addmember")) {
					// Syntax for addmember by plot mode. PER_WORLD adds a world argument to the
					// typed form.
					if (config.getPlotMode() == PlotMode.WHOLE_SERVER)
						p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " addmember <player> || /" + cmd.getName().toLowerCase() + " addmember <player> <plot-type>");
					else if (config.getPlotMode() == PlotMode.PER_WORLD)
						p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " addmember <player> || /" + cmd.getName().toLowerCase() + " addmember <player> <plot-type> <world>");
				} else if (arg.equalsIgnoreCase("removemember")) {
					// Same as addmember, for removing a member.
					if (config.getPlotMode() == PlotMode.WHOLE_SERVER)
						p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " removemember <player> || /" + cmd.getName().toLowerCase() + " removemember <player> <plot-type>");
					else if (config.getPlotMode() == PlotMode.PER_WORLD)
						p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " removemember <player> || /" + cmd.getName().toLowerCase() + " removemember <player> <plot-type> <world>");
				} else {
					// Any other one-word keyword gets the translated unknown-command reply.
					p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.unknown_cmd", null));
				}
			} else if (args.length == 2) {

				// Two-argument forms. arg is the action and arg2 is its single parameter: a plot
				// name, a type short, a player or a confirmation word.
				String arg = args[0];
				String arg2 = args[1];

				// The help text here differs from the one-argument help and lists the short forms.
				if (arg.equalsIgnoreCase("help")) {

					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " info");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " buy");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " home <plot-type> || /" + cmd.getName().toLowerCase() + " home <plot-type> <player>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " create <name> <plot-type>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " remove <name>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " update");

					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " lock || /" + cmd.getName().toLowerCase() + " lock <plot-type>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " unlock || /" + cmd.getName().toLowerCase() + " unlock <plot-type>");

				} else if (arg.equalsIgnoreCase("lock")) {

					// The plot is found by the type short in arg2 through PlotType.getTypeByShort
					// and then looked up for the sender in the current world.
					if (p.hasPermission("plots.get")) {
						// Plot:
						Plot plot = FileManager.getPlotForPlayer(p, PlotType.getTypeByShort(arg2), p.getWorld());

						// Check:
						if (plot == null) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.need_plot", null));
						} else {
							// Check:
							if (plot.isMember(p) && !p.getUniqueId().equals(plot.getOwnerUID())) {
								// A member who is not the owner cannot change the lock and is told
								// the plot is not theirs.
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.not_owned", null));
								return true;
							}

							// Only the owner changes the lock. Without plots.world the owner can
							// only go from UNLOCK to STANDARD. With plots.world each call cycles
							// UNLOCK to STANDARD, STANDARD to ADMIN, ADMIN back to STANDARD.
							// Example: three calls from unlocked give STANDARD, ADMIN, STANDARD.
							if (p.getUniqueId().equals(plot.getOwnerUID())) {
								if (!p.hasPermission("plots.world")) {
									if (plot.getLocked() != LockType.UNLOCK) {
										p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.lock.already_locked", null));
										return true;
									}

									// Each change is saved right away, so the lock state lasts
									// across restarts.
									plot.setLocked(LockType.STANDARD);
									FileManager.savePlot(plot);

									p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.lock.player_locked", null));

								} else {
									if (plot.getLocked() == LockType.UNLOCK) {
										plot.setLocked(LockType.STANDARD);
										FileManager.savePlot(plot);

										p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.lock.player_locked", null));
									} else if (plot.getLocked() == LockType.STANDARD) {
										// Only owners with plots.world reach this step, which
										// raises a standard lock to ADMIN.
										plot.setLocked(LockType.ADMIN);
										FileManager.savePlot(plot);

										p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.lock.admin_locked", null));
									} else if (plot.getLocked() == LockType.ADMIN) {
										// Calling lock on an ADMIN-locked plot lowers it to
										// STANDARD and uses the no_admin_lock message.
										plot.setLocked(LockType.STANDARD);
										FileManager.savePlot(plot);

										p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.lock.no_admin_lock", null));
									}
								}
							} else {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.not_owned", null));
							}
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("unlock")) {

					// Unlock uses the same type lookup and owner checks as lock.
					if (p.hasPermission("plots.get")) {
						// Plot:
						Plot plot = FileManager.getPlotForPlayer(p, PlotType.getTypeByShort(arg2), p.getWorld());

						// Check:
						if (plot == null) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.need_plot", null));
						} else {
							// Check:
							if (plot.isMember(p) && !p.getUniqueId().equals(plot.getOwnerUID())) {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.not_owned", null));
								return true;
							}

							// The owner can drop any lock level, including ADMIN, to UNLOCK. Only
							// an already unlocked plot is refused.
							if (p.getUniqueId().equals(plot.getOwnerUID())) {

								if (plot.getLocked() == LockType.UNLOCK) {
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.lock.already_unlocked", null));
									return true;
								}

								// The new state is saved before the confirmation is sent.
								plot.setLocked(LockType.UNLOCK);
								FileManager.savePlot(plot);

								p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.lock.player_unlocked", null));

							} else {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.not_owned", null));
							}
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("list")) {
					if (p.hasPermission("plots.get")) {
						// Suche:
						List<Plot> plots = new ArrayList<>();

						// Same listing as the one-argument list. The extra argument is ignored.
						for (Plot plot : FileManager.getPlotsGlobal()) {
							if (plot.isOwned()) {
								if (plot.getOwnerUID().equals(p.getUniqueId()))
									plots.add(plot);
								else if (plot.isMember(p))
									plots.add(plot);
							}
						}

						// Prüfe...
						if (plots.isEmpty()) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_list", null) + ":");
							return true;
						}

						p.sendMessage(prefix + ChatColor.GRAY + Translate.translate("plots.list_of_plots", null) + ":");

						for (Plot plot : plots) {
							if (p.getUniqueId().equals(plot.getOwnerUID())) {
								p.sendMessage(prefix + plot.getPlotType().getColor() + plot.getPlotName() + ChatColor.WHITE + "[" + (plot.isErrored() ? (ChatColor.DARK_RED + "*") : (ChatColor.AQUA + plot.getPlotType().getShort())) + ChatColor.WHITE + "](" + ChatColor.GREEN + ChatColor.BOLD + Translate.translate("plots.owner", null) + ChatColor.WHITE + ")" + (plot.isErrored() ? (ChatColor.DARK_RED + "" + ChatColor.BOLD + "[" + Translate.translate("plots.errored", null) + "]") : ""));
							} else if (plot.isMember(p)) {
								p.sendMessage(prefix + plot.getPlotType().getColor() + plot.getPlotName() + ChatColor.WHITE + "[" + (plot.isErrored() ? (ChatColor.DARK_RED + "*") : (ChatColor.AQUA + plot.getPlotType().getShort())) + ChatColor.WHITE + "](" + ChatColor.YELLOW + ChatColor.BOLD + Translate.translate("plots.member", null) + ChatColor.WHITE + ")" + (plot.isErrored() ? (ChatColor.DARK_RED + "" + ChatColor.BOLD + "[" + Translate.translate("plots.errored", null) + "]") : ""));
							} else {
								p.sendMessage(prefix + plot.getPlotType().getColor() + plot.getPlotName() + ChatColor.WHITE + "[" + (plot.isErrored() ? (ChatColor.DARK_RED + "*") : (ChatColor.AQUA + plot.getPlotType().getShort())) + ChatColor.WHITE + "](" + ChatColor.GRAY + ChatColor.BOLD + Translate.translate("plots.unknown", null) + ChatColor.WHITE + ")" + (plot.isErrored() ? (ChatColor.DARK_RED + "" + ChatColor.BOLD + "[" + Translate.translate("plots.errored", null) + "]") : ""));
							}
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("setowner")) {
					// With two arguments setowner still lacks the player, so only the syntax or
					// the disabled message is shown.
					if (p.hasPermission("plots.setowner")) {
						if (config.canOwnerBeSet()) {
							p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " setowner <plot> <player>");
						} else {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.not_enabled", null));
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("rename")) {
					if (p.hasPermission("plots.create")) {
						p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " rename <old> <new>");
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("create_area")) {
					if (worldEdit != null) {
						// Hands the keyword and the area name to the WorldEdit wrapper, and its
						// boolean result becomes this command's result.
						return worldEdit.createArea(p, arg, arg2);
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_worldedit", null));
					}
				} else if (arg.equalsIgnoreCase("remove_area")) {
					if (p.hasPermission("plots.area.delete")) {
						// Bereich:
						Area area = FileManager.getAreaGlobal(arg2);

						// Check:
						if (area != null) {
							// removeArea returns whether it succeeded. A failure gives the generic
							// translated error.
							if (FileManager.removeArea(area))
								p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.area.removed", null));
							else
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.error", null));
						} else {
							// getAreaGlobal found no area with this name.
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.area.not_found", null));
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("addmember")) {
					// Permission?
					if (p.hasPermission("plots.get")) {
						// Plot:
						Plot plot = FileManager.getPlot(p.getLocation());

						// Anfrage?
						if (plot == null) {
							// Standing on no plot, the player gets the syntax that names a type
							// instead.
							if (config.getPlotMode() == PlotMode.WHOLE_SERVER)
								p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " addmember <player> || /" + cmd.getName().toLowerCase() + " addmember <player> <plot-type>");
							else if (config.getPlotMode() == PlotMode.PER_WORLD)
								p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " addmember <player> || /" + cmd.getName().toLowerCase() + " addmember <player> <plot-type> <world>");
						} else {
							// Only the owner of the plot underfoot can add members. Anyone else
							// standing there gets no reply.
							if (plot.isOwned() && plot.getOwnerUID().equals(p.getUniqueId())) {
								// Infos:
								OfflinePlayer p2 = Bukkit.getOfflinePlayer(arg2);

								// Check:
								if (p2 == null) {
									// getOfflinePlayer is looked up by the name in arg2. The null
									// check sends no_player with that name filled in.
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_player", new String[] { arg2 }));
								} else {
									// Hat es schon?
									if (plot.isMember(p2)) {
										// Adding someone who is already a member is refused, so
										// the member list holds no duplicates through this path.
										p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.is_already_builder", new String[] { p2.getName() }));
									} else {
										// Add:
										plot.addMember(p2);
										// Saved before the messages, so the new member is stored
										// even if a message fails.
										FileManager.savePlot(plot);

										// Send:
										p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.can_build", new String[] { p2.getName() }));

										// The added player is told only when online. The message
										// names the plot and its owner.
										if (p2.isOnline())
											p2.getPlayer().sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.can_build.other", new String[] { plot.getPlotName(), plot.getOwnerName() }));
									}
								}
							}
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("removemember")) {
					// Permission?
					if (p.hasPermission("plots.get")) {
						// Plot:
						Plot plot = FileManager.getPlot(p.getLocation());

						// Anfrage?
						if (plot == null) {
							// Syntax for removemember by plot mode, as in the addmember branch.
							if (config.getPlotMode() == PlotMode.WHOLE_SERVER)
								p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " removemember <player> || /" + cmd.getName().toLowerCase() + " removemember <player> <plot-type>");
							else if (config.getPlotMode() == PlotMode.PER_WORLD)
								p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " removemember <player> || /" + cmd.getName().toLowerCase() + " removemember <player> <plot-type> <world>");
						} else {
							// Only the owner of the plot underfoot can remove members. Anyone else
							// gets no reply.
							if (plot.isOwned() && plot.getOwnerUID().equals(p.getUniqueId())) {
								// Infos:
								OfflinePlayer p2 = Bukkit.getOfflinePlayer(arg2);

								// Check:
								if (p2 == null) {
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_player", new String[] { arg2 }));
								} else {
									// Hat es schon?
									if (!plot.isMember(p2)) {
										// A player who is not a member gets the already_removed
										// message, and nothing is saved.
										p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.is_already_removed", new String[] { p2.getName() }));
									} else {
										// Remove:
										plot.removeMember(p2);
										// The changed member list is saved before both notices are
										// sent.
										FileManager.savePlot(plot);

										// Send:
										p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.builder_removed", new String[] { p2.getName() }));

										// Benachrichtigen?
										if (p2.isOnline())
											p2.getPlayer().sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.builder_removed.other", new String[] { plot.getPlotName(), plot.getOwnerName() }));
									}
								}
							}
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("tp")) {
					// Teleports to any plot by its global name. Ownership is not needed, only
					// plots.get.
					if (p.hasPermission("plots.get")) {
						// Plot:
						Plot plot = FileManager.getPlotGlobal(arg2);

						// Check:
						if (plot == null) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_such_plot", null));
						} else {
							// Have we a sign?
							Location loc = plot.getSignLocation();
							if (loc != null) {
								// Teleporting:
								p.teleport(new Location(loc.getWorld(), loc.getX() + 0.5, loc.getY(), loc.getZ() + 0.5));
								// The reply names the owner for claimed plots and only the plot
								// name otherwise.
								if (plot.isOwned())
									p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.teleport.other", new String[] { plot.getPlotName(), plot.getOwnerName() }));
								else
									p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.teleport", new String[] { plot.getPlotName() }));
							} else {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_sign", null));
								return true;
							}
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("warp")) {
					if (p.hasPermission("plots.get")) {
						// With only a player given, warp still lacks a plot type and shows the
						// syntax.
						p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " warp <player> <plot-type>");
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("home")) {
					// Plot type:
					PlotType type = null;

					// Finds the type whose short matches arg2, ignoring case. Any exception is
					// swallowed and leaves type null, which leads to the no_plot_type reply.
					try {
						for (PlotType pt : PlotType.getPlotTypes()) {
							if (pt.getShort().equalsIgnoreCase(arg2)) {
								type = pt;
								break;
							}
						}
					} catch (Throwable e) {

					}

					// Check:
					if (type == null) {
						// An unrecognised short ends here, before any plot lookup.
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_plot_type", null));
						return true;
					}

					// Plot:
					Plot plot = FileManager.getPlotForPlayer(p, type, p.getWorld());

					// Check:
					if (plot == null) {
						// The sender owns no plot of this type in the current world.
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.need_plot", null));
					} else {
						// Have we a sign?
						if (plot.getSignLocation() != null) {
							// TP:
							p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.teleport", new String[] { plot.getPlotName() }));

							// TP:
							Location loc = plot.getSignLocation();
							// Same block-centering offset as tp. The message is sent before the
							// teleport.
							p.teleport(new Location(loc.getWorld(), loc.getX() + 0.5, loc.getY(), loc.getZ() + 0.5));
						} else {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_sign", null));
						}
					}
				}

				/**
				 * Team-Sector:
				 */

				else if (arg.equalsIgnoreCase("settype")) {
					// Permission:
					if (p.hasPermission("plots.world")) {
						// With two arguments settype still lacks the new type and shows the
						// syntax.
						p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " settype <plot-name> <new-plot-type>");
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("create")) {
					// Create needs both a name and a type, so two arguments only show the syntax.
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " create <name> <type>");
				} else if (arg.equalsIgnoreCase("get")) {
					// Claims a free plot of the type named by arg2. The checks are: type known,
					// not UNKNOWN, not public, the type's own permission, no plot of the type held
					// yet, no invalid plot.
					if (p.hasPermission("plots.get")) {
						// Plot-Types:
						PlotType type = null;
						for (PlotType pt : PlotType.getPlotTypes()) {
							if (arg2.equalsIgnoreCase(pt.getShort())) {
								type = pt;
								break;
							}
						}

						// Check:
						if (type == null) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_plot_type", null));
							p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " get <b/v/s>");
							return true;
						}

						// Check:
						if (type == PlotType.UNKNOWN) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.unknown_type", null));
							return true;
						}

						// Not public:
						if (type.isPublic()) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.public_plots", null));
							return true;
						}

						// Permission:
						if (!p.hasPermission(type.getPermission())) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission_plot", null));
							return true;
						}

						// Have we a plot?
						Plot plot = config.isPlotWorld(p.getWorld()) ? FileManager.getPlotForPlayer_ONLY(p, type, p.getWorld()) : FileManager.getPlotForPlayer(p, type, p.getWorld());

						// Do we own a plot?
						if (plot != null) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.own_already", null));
							// When the sender already holds a plot of this type, the branch
							// replies own_already and returns false.
							return false;
						} else {
							// Checked only once the sender is known to hold no plot of the type.
							if (FileManager.hasInvalidPlot(p, p.getWorld())) {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.invalid_plot", null));
								return true;
							}

							// Suche nach freien Plots:
							boolean has = false;
							// WHOLE_SERVER mode searches every plot of the type. The other modes
							// search only the sender's current world.
							Plot[] plots = config.getPlotMode() == PlotMode.WHOLE_SERVER ? FileManager.getPlotsGlobal(type) : FileManager.getPlotsForWorld(type, p.getWorld());
							for (Plot pt : plots) {
								// Plots without a sign are skipped, because a claim redraws the
								// sign.
								if (pt.getSignLocation() == null)
									continue;

								if (!pt.isOwned()) {
									if (pt.getSignLocation() != null) {
										// The first unclaimed plot in FileManager's order is
										// taken: owner set, sign redrawn, saved, then the loop
										// stops. No other plot is touched.
										pt.setOwner(p);
										pt.updateSign();

										FileManager.savePlot(pt);

										has = true;
										break;
									}
								}
							}

							// Check:
							if (has) {
								// The second message gets the command name and the type short as
								// placeholders for a follow-up hint.
								p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.got_plot_1", null));
								p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.got_plot_2", new String[] { cmd.getName().toLowerCase(), type.getShort() }));
							} else {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_free", null));
							}
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}

				}

				/**
				 * Removing by name
				 */

				else if (arg.equalsIgnoreCase("remove")) {
					// With two arguments only unclaimed plots are removed. Claimed ones need the
					// three-argument confirmation form.
					if (p.hasPermission("plots.remove")) {
						// Plot:
						Plot plot = FileManager.getPlotGlobal(arg2);

						// Should be there:
						if (plot != null) {
							if (!plot.isOwned()) {
								if (FileManager.removePlot(plot))
									p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.removed", null));
								else
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.remove.error", null));
							} else {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.remove.owned", null));
								// The hint is filled with the command name and the plot name, the
								// two values the confirmation form needs.
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.remove.owned_2", new String[] { cmd.getName().toLowerCase(), arg2 }));
							}
						} else {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_such_plot", null));
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("sethome")) {
					if (p.hasPermission("plots.home")) {
						// sethome with a name is answered as not supported, even with permission.
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.not_supported", null));
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				}

				/*
				 * Clear:
				 */
				else if (arg.equalsIgnoreCase("clear")) {
					if (p.hasPermission("plots.clear")) {
						// "clear yes" resets the plot underfoot. Any other second argument is
						// taken as a plot name.
						if (arg2.equalsIgnoreCase("yes")) {
							// Plot, wo ich bin:
							Plot plot = FileManager.getPlot(p.getLocation());

							// Check:
							if (plot == null) {
								// The confirmation needs the player to stand inside a plot.
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_plot_here", null));
							} else {
								// Check:
								if (plot.getPlotType() == PlotType.UNKNOWN) {
									// Plots of UNKNOWN type cannot be reset.
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.unknown_type", null));
									return true;
								}

								// Is it even locked?
								if (plot.getLocked() == LockType.ADMIN) {
									// An ADMIN-locked plot can be reset by plots.admin holders or
									// by its owner. Others are refused, with the owner named when
									// known. Plots with any other lock state are reset by anyone
									// holding plots.clear.
									if (p.hasPermission("plots.admin")) {
										// sendMsg is called before the owner and members are
										// cleared, while the plot still has them.
										plot.sendMsg(prefix + ChatColor.RED + Translate.translate("plots.reset.other", new String[] { plot.getPlotName() }));

										// Reset order: owner removed, members cleared, sign
										// redrawn, lock set to UNLOCK, then one save of the whole
										// new state.
										plot.setOwner(null);
										plot.clearMembers();
										plot.updateSign();
										plot.setLocked(LockType.UNLOCK);

										FileManager.savePlot(plot);

										p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.reset", null));
									} else {
										// The owner can still reset their own ADMIN-locked plot
										// without plots.admin.
										if (p.getUniqueId().equals(plot.getOwnerUID())) {
											plot.sendMsg(prefix + ChatColor.RED + Translate.translate("plots.reset.other", new String[] { plot.getPlotName() }));

											plot.setOwner(null);
											plot.clearMembers();
											plot.updateSign();
											plot.setLocked(LockType.UNLOCK);

											FileManager.savePlot(plot);

											p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.reset", null));
										} else {
											if (plot.getOwnerName() == null) {
												// Different wording for when the plot has no owner
												// name.
												p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.locked_no_owner", null));
											} else {
												p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.locked", new String[] { plot.getOwnerName() }));
											}
										}
									}
								} else {
									// A plot that is not ADMIN-locked is reset without any check
									// on who asks.
									plot.sendMsg(prefix + ChatColor.RED + Translate.translate("plots.reset.other", new String[] { plot.getPlotName() }));

									plot.setOwner(null);
									plot.clearMembers();
									plot.updateSign();
									plot.setLocked(LockType.UNLOCK);

									FileManager.savePlot(plot);

									p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.reset", null));
								}
							}
						} else {
							// Suche:
							Plot plot = FileManager.getPlotGlobal(arg2);

							// Check:
							if (plot == null) {
								// In the by-name path the plot is found with getPlotGlobal(arg2)
								// instead of the player's location.
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_such_plot", null));
							} else {
								// Check:
								if (plot.getPlotType() == PlotType.UNKNOWN) {
									// By-name reset follows the same rules as the location-based
									// reset above.
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.unknown_type", null));
									return true;
								}

								// Is it even locked?
								if (plot.getLocked() == LockType.ADMIN) {
									if (p.hasPermission("plots.admin")) {
										plot.sendMsg(prefix + ChatColor.RED + Translate.translate("plots.reset.other", new String[] { plot.getPlotName() }));

										plot.setOwner(null);
										plot.clearMembers();
										plot.updateSign();
										plot.setLocked(LockType.UNLOCK);

										FileManager.savePlot(plot);

										p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.reset", null));
									} else {
										if (p.getUniqueId().equals(plot.getOwnerUID())) {
											plot.sendMsg(prefix + ChatColor.RED + Translate.translate("plots.reset.other", new String[] { plot.getPlotName() }));

											plot.setOwner(null);
											plot.clearMembers();
											plot.updateSign();
											plot.setLocked(LockType.UNLOCK);

											FileManager.savePlot(plot);

											p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.reset", null));
										} else {
											if (plot.getOwnerName() == null) {
												p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.locked_no_owner", null));
											} else {
												p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.locked", new String[] { plot.getOwnerName() }));
											}
										}
									}
								} else {
									// Unlocked or standard-locked plots reset at once by name.
									plot.sendMsg(prefix + ChatColor.RED + Translate.translate("plots.reset.other", new String[] { plot.getPlotName() }));

									plot.setOwner(null);
									plot.clearMembers();
									plot.updateSign();
									plot.setLocked(LockType.UNLOCK);

									FileManager.savePlot(plot);

									p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.reset", null));
								}
							}
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				}

				// Info:
				else if (arg.equalsIgnoreCase("info")) {
					if (p.hasPermission("plots.info")) {
						// Plot:
						Plot plot = FileManager.getPlotGlobal(arg2);

						if (plot != null) {
							if (plot.getSignLocation() != null) {
								// Infos:
								PlotType type = plot.getPlotType();
								String name = plot.getPlotName();
								String owner = plot.getOwnerName();

								p.sendMessage(ChatColor.GOLD + "-------- " + ChatColor.GREEN + name + ChatColor.GOLD + " ----------");
								// Same owner formatting as the one-argument info.
								p.sendMessage(ChatColor.GOLD + Translate.translate("plots.info.owner", null) + ": " + ChatColor.RESET + (type.isPublic() ? (ChatColor.RED + Translate.translate("plots.public_plots", null)) : (owner != null ? (owner + " (" + ((plot.getOwnerUID() != null ? plot.getOwnerUID().toString() : ("Unbekannt")) + ")")) : ((plot.getOwnerName() == null && plot.getOwnerUID() != null) ? (ChatColor.RED + "* " + Translate.translate("plots.info.unknown", null) + " * (" + ChatColor.BOLD + Translate.translate("plots.info.no_player", null) + ChatColor.RED + ")") : (ChatColor.RED + "-")))));
								p.sendMessage(ChatColor.GOLD + Translate.translate("plots.info.type", null) + ": " + (type != PlotType.UNKNOWN ? (type.getColor() + type.toString()) : (ChatColor.RED + "" + ChatColor.BOLD + Translate.translate("plots.info.error", null))));
								p.sendMessage(ChatColor.GOLD + Translate.translate("plots.info.world", null) + ": " + ChatColor.AQUA + plot.getWorld().getName());
								p.sendMessage(ChatColor.GOLD + Translate.translate("plots.info.lockmode", null) + ": " + (type.isPublic() ? (ChatColor.RED + Translate.translate("plots.public_no_lock", null)) : (plot.getLocked() == LockType.STANDARD ? (ChatColor.GREEN + Translate.translate("plots.info.lockmode_active", null)) : (plot.getLocked() == LockType.ADMIN ? (ChatColor.GREEN + Translate.translate("plots.info.lockmode_active", null) + " (" + ChatColor.DARK_RED + "" + ChatColor.BOLD + Translate.translate("plots.info.lockmode_admin", null) + ChatColor.GREEN + ")") : (ChatColor.RED + Translate.translate("plots.info.lockmode_inactive", null))))));

								String members;

								// Members?
								if (!type.isPublic()) {
									members = "";

									// Member names are joined the same way, without a trailing
									// separator.
									UUID[] list = plot.getMembers();
									if (list.length != 0) {
										for (int i = 0; i < list.length; i++) {
											UUID uid = list[i];
											OfflinePlayer p2 = Bukkit.getOfflinePlayer(uid);

											if (i == (list.length - 1))
												members += p2.getName();
											else
												members += (p2.getName() + ", ");
										}
									} else {
										members = ChatColor.RED + "-";
									}
								} else {
									members = ChatColor.RED + Translate.translate("plots.public_plots", null);
								}

								p.sendMessage(ChatColor.GOLD + Translate.translate("plots.info.builders", null) + ": " + members);

								// Closing:
								String header = "-------- " + name + " ----------";
								String footer = "";

								for (int i = 0; i < header.length(); i++)
									footer += "-";

								p.sendMessage(ChatColor.GOLD + footer);
							} else {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_sign", null));
								return true;
							}
						} else {
							// No plot with this name was found.
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_such_plot", null));
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
						// Unlike the other branches, the no-permission reply here returns true at
						// once.
						return true;
					}
				}

				else {
					p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.unknown_cmd", null));
				}
			} else if (args.length == 3) {

				// Three-argument forms. arg2 and arg3 hold the two parameters: old and new name,
				// plot and player, player and type, or name and type.
				String arg = args[0];
				String arg2 = args[1];
				String arg3 = args[2];

				/**
				 * Rename:
				 */
				if (arg.equalsIgnoreCase("rename")) {
					// Rename needs an existing plot named arg2, no plot already named arg3, and a
					// sign on the plot.
					if (p.hasPermission("plots.create")) {
						Plot plot = FileManager.getPlotGlobal(arg2);
						if (plot == null) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_such_plot", null));
						} else {
							// Suche:
							Plot plot2 = FileManager.getPlotGlobal(arg3);

							// Refuses a target name that is already used by any plot.
							if (plot2 != null) {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.name_already_exists", new String[] { arg3 }));
							} else {
								// Have we a sign?
								if (plot.getSignLocation() == null) {
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_sign", null));
									return true;
								}

								// Old copy:
								Plot oldPlot = plot.copy();

								// Rename:
								if (plot.rename(arg3)) {
									// Runs only when rename returns true. The sign is redrawn
									// last, so it shows the saved new name.
									FileManager.removePlot(oldPlot);
									FileManager.savePlot(plot);
									plot.updateSign();

									// Beenden:
									p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.renamed", null));
								} else {
									// A false result from rename leaves the stored plot as it was.
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.rename.error", null));
								}
							}
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("list")) {
					if (p.hasPermission("plots.get")) {
						// Suche:
						List<Plot> plots = new ArrayList<>();

						// Same listing as the shorter forms. The extra arguments are ignored.
						for (Plot plot : FileManager.getPlotsGlobal()) {
							if (plot.isOwned()) {
								if (plot.getOwnerUID().equals(p.getUniqueId()))
									plots.add(plot);
								else if (plot.isMember(p))
									plots.add(plot);
							}
						}

						// Prüfe...
						if (plots.isEmpty()) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_list", null) + ":");
							return true;
						}

						p.sendMessage(prefix + ChatColor.GRAY + Translate.translate("plots.list_of_plots", null) + ":");

						for (Plot plot : plots) {
							if (p.getUniqueId().equals(plot.getOwnerUID())) {
								p.sendMessage(prefix + plot.getPlotType().getColor() + plot.getPlotName() + ChatColor.WHITE + "[" + (plot.isErrored() ? (ChatColor.DARK_RED + "*") : (ChatColor.AQUA + plot.getPlotType().getShort())) + ChatColor.WHITE + "](" + ChatColor.GREEN + ChatColor.BOLD + Translate.translate("plots.owner", null) + ChatColor.WHITE + ")" + (plot.isErrored() ? (ChatColor.DARK_RED + "" + ChatColor.BOLD + "[" + Translate.translate("plots.errored", null) + "]") : ""));
							} else if (plot.isMember(p)) {
								p.sendMessage(prefix + plot.getPlotType().getColor() + plot.getPlotName() + ChatColor.WHITE + "[" + (plot.isErrored() ? (ChatColor.DARK_RED + "*") : (ChatColor.AQUA + plot.getPlotType().getShort())) + ChatColor.WHITE + "](" + ChatColor.YELLOW + ChatColor.BOLD + Translate.translate("plots.member", null) + ChatColor.WHITE + ")" + (plot.isErrored() ? (ChatColor.DARK_RED + "" + ChatColor.BOLD + "[" + Translate.translate("plots.errored", null) + "]") : ""));
							} else {
								p.sendMessage(prefix + plot.getPlotType().getColor() + plot.getPlotName() + ChatColor.WHITE + "[" + (plot.isErrored() ? (ChatColor.DARK_RED + "*") : (ChatColor.AQUA + plot.getPlotType().getShort())) + ChatColor.WHITE + "](" + ChatColor.GRAY + ChatColor.BOLD + Translate.translate("plots.unknown", null) + ChatColor.WHITE + ")" + (plot.isErrored() ? (ChatColor.DARK_RED + "" + ChatColor.BOLD + "[" + Translate.translate("plots.errored", null) + "]") : ""));
							}
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("setowner")) {
					if (p.hasPermission("plots.setowner")) {
						if (config.canOwnerBeSet()) {
							// Plot:
							Plot plot = FileManager.getPlotGlobal(arg2);
							// The target player is resolved by the name in arg3.
							OfflinePlayer p2 = Bukkit.getOfflinePlayer(arg3);

							if (plot == null) {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_such_plot", null));
								return true;
							} else if (p2 == null) {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_player", null));
								return true;
							} else if (p2.getUniqueId().equals(plot.getOwnerUID())) {
								// The new owner must differ from the current one.
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.player_is_already_owning", new String[] { p2.getName() }));
								return true;
							} else {
								// The target may not already hold a plot of this type in that
								// plot's world, looked up with getPlotForPlayer.
								Plot pl = FileManager.getPlotForPlayer(p2, plot.getPlotType(), plot.getWorld());

								if (pl != null) {
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.player_has_already_type", new String[] { p2.getName() }));
									return true;
								} else if (plot.getOwnerUID() != null) {
									// The target plot must be unclaimed. Setting an owner never
									// replaces an existing owner.
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.owned_already", null));
									return true;
								} else if (plot.getSignLocation() == null) {
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_sign", null));
									return true;
								} else if (plot.getPlotType() == PlotType.UNKNOWN) {
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.unknown_type", null));
									return true;
								}

								// Set:
								plot.setOwner(p2);

								// Save:
								if (FileManager.savePlot(plot)) {
									plot.updateSign();
									p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.owner_set", new String[] { p2.getName(), plot.getPlotName() }));

									if (p2.isOnline()) {
										// The new owner is told only when online.
										p2.getPlayer().sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.owner_set_passive", new String[] { plot.getPlotName() }));
									}
								} else {
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.owner_set_fail", null));
								}
							}
						} else {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.not_enabled", null));
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("addmember")) {
					// Permission?
					if (p.hasPermission("plots.get")) {
						// Suche Plot:
						PlotType pt = null;

						try {
							// Finds the type by its short in arg3, ignoring case. An exception is
							// printed and leaves pt null.
							for (PlotType type : PlotType.getPlotTypes()) {
								if (type.getShort().toLowerCase().equalsIgnoreCase(arg3.toLowerCase())) {
									// Type:
									pt = type;
									break;
								}
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}

						// Got one?
						if (pt == null) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_plot_type", null));
							return true;
						}

						// Die Welt finden:
						World w = Bukkit.getWorld(arg3);

						// Plot:
						Plot plot = FileManager.getPlotForPlayer(p, pt, w != null ? w : p.getWorld());

						// Anfrage?
						if (plot == null) {
							// The sender owns no plot of this type in the chosen world.
							p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " addmember <player> <plot-type>");
						} else {
							// Same owner-only rule as the two-argument addmember. Non-owners get
							// no reply.
							if (plot.isOwned() && plot.getOwnerUID().equals(p.getUniqueId())) {
								// Infos:
								OfflinePlayer p2 = Bukkit.getOfflinePlayer(arg2);

								// Check:
								if (p2 == null) {
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_player", new String[] { arg2 }));
								} else {
									// Hat es schon?
									if (plot.isMember(p2)) {
										p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.is_already_builder", new String[] { p2.getName() }));
									} else {
										// Add:
										plot.addMember(p2);
										// The new member is saved before anyone is told.
										FileManager.savePlot(plot);

										// Send:
										p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.can_build", new String[] { p2.getName() }));

										if (p2.isOnline())
											p2.getPlayer().sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.can_build.other", new String[] { plot.getPlotName(), plot.getOwnerName() }));
									}
								}
							}
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("removemember")) {
					// Permission?
					if (p.hasPermission("plots.get")) {
						// Type:
						PlotType pt = null;

						try {
							// Finds the type by its short in arg3. An exception is swallowed
							// silently and leaves pt null.
							for (PlotType candidate : PlotType.getPlotTypes()) {
								if (candidate.getShort().equalsIgnoreCase(arg3)) {
									pt = candidate;
									break;
								}
							}
						} catch (Exception e) {

						}

						// Check:
						if (pt == null) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_plot_type", null));
							return true;
						}

						// Die Welt finden:
						World w = Bukkit.getWorld(arg3);

						// Plot:
						Plot plot = FileManager.getPlotForPlayer(p, pt, w != null ? w : p.getWorld());

						// Anfrage?
						if (plot == null) {
							p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " removemember <player> <plot-type>");
						} else {
							// Only the owner of the plot found for the type can remove members.
							if (plot.isOwned() && plot.getOwnerUID().equals(p.getUniqueId())) {
								// Infos:
								OfflinePlayer p2 = Bukkit.getOfflinePlayer(arg2);

								// Check:
								if (p2 == null) {
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_player", new String[] { arg2 }));
								} else {
									// Hat es schon?
									if (!plot.isMember(p2)) {
										// A player who is not a member gets already_removed, and
										// nothing is saved.
										p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.is_already_removed", new String[] { p2.getName() }));
									} else {
										// Remove:
										plot.removeMember(p2);
										// Saved before the two notices, as in the two-argument
										// form.
										FileManager.savePlot(plot);

										// Send:
										p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.builder_removed", new String[] { p2.getName() }));

										// Benachrichtigen?
										if (p2.isOnline())
											p2.getPlayer().sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.builder_removed.other", new String[] { plot.getPlotName(), plot.getOwnerName() }));
									}
								}
							}
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("help")) {

					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " info");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " buy");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " home <plot-type> || /" + cmd.getName().toLowerCase() + " home <plot-type> <player>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " create <name> <plot-type>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " remove <name>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " update");

					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " lock || /" + cmd.getName().toLowerCase() + " lock <plot-type>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " unlock || /" + cmd.getName().toLowerCase() + " unlock <plot-type>");

				} else if (arg.equalsIgnoreCase("settype")) {
					// Permission:
					if (p.hasPermission("plots.world")) {
						// The three-argument settype is answered as not supported.
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.not_supported", null));
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("get")) {
					// Same claim flow as the two-argument get, with the type from arg2. The third
					// argument is not used.
					if (p.hasPermission("plots.get")) {

						// Plot-Types:
						PlotType type = null;
						// Any exception from the type list is swallowed, and the null type then
						// gives the no_plot_type reply.
						try {
							for (PlotType pt : PlotType.getPlotTypes()) {
								if (pt.getShort().equalsIgnoreCase(arg2)) {
									type = pt;
									break;
								}
							}
						} catch (Exception e) {

						}

						// Check:
						if (type == null) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_plot_type", null));
							p.sendMessage(prefix + ChatColor.RED + "/" + cmd.getName().toLowerCase() + " get <b/v/s>");
							return true;
						}

						// Check:
						if (type == PlotType.UNKNOWN) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.unknown_type", null));
							return true;
						}

						// Not public:
						if (type.isPublic()) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.public_plots", null));
							return true;
						}

						// Permission:
						if (!p.hasPermission(type.getPermission())) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission_plot", null));
							return true;
						}

						// Have we a plot?
						Plot plot = config.isPlotWorld(p.getWorld()) ? (FileManager.getPlotForPlayer_ONLY(p, type, p.getWorld())) : (FileManager.getPlotForPlayer(p, type, p.getWorld()));

						// Do we own a plot?
						if (plot == null) {
							// The invalid-plot check runs only for senders who hold no plot of
							// this type.
							if (FileManager.hasInvalidPlot(p, p.getWorld())) {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.invalid_plot", null));
								return true;
							}

							// Suche nach freien Plots:
							boolean has = false;
							// Search scope follows the plot mode: all plots of the type for
							// WHOLE_SERVER, otherwise the current world.
							Plot[] plots = config.getPlotMode() == PlotMode.WHOLE_SERVER ? FileManager.getPlotsGlobal(type) : FileManager.getPlotsForWorld(type, p.getWorld());
							for (Plot pt : plots) {
								if (pt.getSignLocation() == null)
									continue;

								if (!pt.isOwned()) {
									if (pt.getSignLocation() != null) {
										// The first unclaimed plot with a sign is claimed, redrawn
										// and saved, and the loop stops.
										pt.setOwner(p);
										pt.updateSign();

										FileManager.savePlot(pt);

										has = true;
										break;
									}
								}
							}

							// Check:
							if (has) {
								p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.got_plot_1", null));
								p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.got_plot_2", new String[] { cmd.getName().toLowerCase(), type.getShort() }));
							} else {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_free", null));
							}
							// Both the success and the no_free replies return false here.
							return false;
						} else {
							// The sender already holds a plot of this type.
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.own_already", null));
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
						return true;
					}

				} else if (arg.equalsIgnoreCase("sethome")) {
					if (p.hasPermission("plots.home")) {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.not_supported", null));
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("tp")) {
					// tp with a third argument works like the two-argument tp, and the extra
					// argument is ignored.
					if (p.hasPermission("plots.get")) {
						// Plot:
						Plot plot = FileManager.getPlotGlobal(arg2);

						// Check:
						if (plot == null) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_such_plot", null));
						} else {
							// Have we a sign?
							Location loc = plot.getSignLocation();
							if (loc != null) {
								// Teleporting:
								p.teleport(new Location(loc.getWorld(), loc.getX() + 0.5, loc.getY(), loc.getZ() + 0.5));
								if (plot.isOwned())
									p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.teleport.other", new String[] { plot.getPlotName(), plot.getOwnerName() }));
								else
									p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.teleport", new String[] { plot.getPlotName() }));
							} else {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_sign", null));
								return true;
							}
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("warp")) {
					// Warps to the plot that another player, named in arg2, holds for the type
					// with short arg3.
					if (p.hasPermission("plots.get")) {
						// Type:
						PlotType type = null;
						try {
							for (PlotType candidate : PlotType.getPlotTypes()) {
								if (candidate.getShort().equalsIgnoreCase(arg3)) {
									type = candidate;
									break;
								}
							}
						} catch (Throwable t) {
							// An exception while reading the types gives no_plot_type right away.
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_plot_type", null));
							return true;
						}

						// Check:
						if (type == null) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_plot_type", null));
							return true;
						}

						// Search for a player:
						OfflinePlayer p2 = Bukkit.getOfflinePlayer(arg2);
						if (p2 == null) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_player", new String[] { arg2 }));
							return true;
						}

						// Die Welt finden:
						World w = Bukkit.getWorld(arg3);

						// Search for a plot:
						Plot plot = FileManager.getPlotForPlayer(p2, type, w != null ? w : p.getWorld());
						// The named player has no plot of this type in the chosen world.
						if (plot == null) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.player_has_no_plot", new String[] { p2.getName() }));
						} else {
							// Have we a sign?
							if (plot.getSignLocation() == null) {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_sign", null));
								return true;
							}

							// Teleporting:
							Location loc = plot.getSignLocation();
							// Same block-centering teleport. The message names the plot and its
							// owner.
							p.teleport(new Location(loc.getWorld(), loc.getX() + 0.5, loc.getY(), loc.getZ() + 0.5));
							p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.teleport.other", new String[] { plot.getPlotName(), plot.getOwnerName() }));
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				}

				/**
				 * Loop through home:
				 */

				else if (arg.equalsIgnoreCase("home")) {
					// Plot type:
					PlotType type = null;

					// Type from arg2. Here an exception gives no_plot_type and ends the command.
					try {
						for (PlotType pt : PlotType.getPlotTypes()) {
							if (pt.getShort().equalsIgnoreCase(arg2)) {
								type = pt;
								break;
							}
						}
					} catch (Throwable e) {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_plot_type", null));
						return true;
					}

					// Die Welt finden:
					World w = Bukkit.getWorld(arg3);

					// Plot:
					Plot plot = FileManager.getPlotForPlayer(p, type, w != null ? w : p.getWorld());

					// Check:
					if (plot == null) {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.need_plot", null));
					} else {
						// Have we a sign?
						if (plot.getSignLocation() != null) {
							// TP:
							p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.teleport", new String[] { plot.getPlotName() }));

							// TP:
							Location loc = plot.getSignLocation();
							// Same block-centering teleport, after the message.
							p.teleport(new Location(loc.getWorld(), loc.getX() + 0.5, loc.getY(), loc.getZ() + 0.5));
						} else {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_sign", null));
							return true;
						}
					}
				}

				// Info:
				else if (arg.equalsIgnoreCase("info")) {
					// Info by name again. The third argument is ignored.
					if (p.hasPermission("plots.info")) {
						// Plot:
						Plot plot = FileManager.getPlotGlobal(arg2);

						if (plot != null) {
							if (plot.getSignLocation() != null) {
								// Infos:
								PlotType type = plot.getPlotType();
								String name = plot.getPlotName();
								String owner = plot.getOwnerName();

								p.sendMessage(ChatColor.GOLD + "-------- " + ChatColor.GREEN + name + ChatColor.GOLD + " ----------");
								// Owner line built the same way as in the other info forms.
								p.sendMessage(ChatColor.GOLD + Translate.translate("plots.info.owner", null) + ": " + ChatColor.RESET + (type.isPublic() ? (ChatColor.RED + Translate.translate("plots.public_plots", null)) : (owner != null ? (owner + " (" + ((plot.getOwnerUID() != null ? plot.getOwnerUID().toString() : ("Unbekannt")) + ")")) : ((plot.getOwnerName() == null && plot.getOwnerUID() != null) ? (ChatColor.RED + "* " + Translate.translate("plots.info.unknown", null) + " * (" + ChatColor.BOLD + Translate.translate("plots.info.no_player", null) + ChatColor.RED + ")") : (ChatColor.RED + "-")))));
								p.sendMessage(ChatColor.GOLD + Translate.translate("plots.info.type", null) + ": " + (type != PlotType.UNKNOWN ? (type.getColor() + type.toString()) : (ChatColor.RED + "" + ChatColor.BOLD + Translate.translate("plots.info.error", null))));
								p.sendMessage(ChatColor.GOLD + Translate.translate("plots.info.world", null) + ": " + ChatColor.AQUA + plot.getWorld().getName());
								p.sendMessage(ChatColor.GOLD + Translate.translate("plots.info.lockmode", null) + ": " + (type.isPublic() ? (ChatColor.RED + Translate.translate("plots.public_no_lock", null)) : (plot.getLocked() == LockType.STANDARD ? (ChatColor.GREEN + Translate.translate("plots.info.lockmode_active", null)) : (plot.getLocked() == LockType.ADMIN ? (ChatColor.GREEN + Translate.translate("plots.info.lockmode_active", null) + " (" + ChatColor.DARK_RED + "" + ChatColor.BOLD + Translate.translate("plots.info.lockmode_admin", null) + ChatColor.GREEN + ")") : (ChatColor.RED + Translate.translate("plots.info.lockmode_inactive", null))))));

								String members;

								// Members?
								if (!type.isPublic()) {
									members = "";

									UUID[] list = plot.getMembers();
									if (list.length != 0) {
										for (int i = 0; i < list.length; i++) {
											UUID uid = list[i];
											OfflinePlayer p2 = Bukkit.getOfflinePlayer(uid);

											if (i == (list.length - 1))
												members += p2.getName();
											else
												members += (p2.getName() + ", ");
										}
									} else {
										members = ChatColor.RED + "-";
									}
								} else {
									members = ChatColor.RED + Translate.translate("plots.public_plots", null);
								}

								p.sendMessage(ChatColor.GOLD + Translate.translate("plots.info.builders", null) + ": " + members);

								// Closing:
								String header = "-------- " + name + " ----------";
								String footer = "";

								for (int i = 0; i < header.length(); i++)
									footer += "-";

								p.sendMessage(ChatColor.GOLD + footer);
							} else {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_sign", null));
								return true;
							}
						} else {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_such_plot", null));
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
						return true;
					}
				}

				/*
				 * Clear:
				 */
				else if (arg.equalsIgnoreCase("clear")) {
					if (p.hasPermission("plots.clear")) {
						// By-name clear. The confirmation word in arg3 is not read.
						Plot plot = FileManager.getPlotGlobal(arg2);

						if (plot == null) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_such_plot", null));
						} else {
							// Check:
							if (plot.getPlotType() == PlotType.UNKNOWN) {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.unknown_type", null));
								return true;
							}

							// Is it even locked?
							if (plot.getLocked() == LockType.ADMIN) {
								if (p.hasPermission("plots.admin")) {
									// Have we a sign?
									if (plot.getSignLocation() == null) {
										p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_sign", null));
										return true;
									}

									// Notice first, while owner and members are still set, then
									// the same reset order as in the other forms.
									plot.sendMsg(prefix + ChatColor.RED + Translate.translate("plots.reset.other", new String[] { plot.getPlotName() }));

									plot.setOwner(null);
									plot.clearMembers();
									plot.updateSign();
									plot.setLocked(LockType.UNLOCK);

									FileManager.savePlot(plot);

									p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.reset", null));
								} else {
									// The owner may reset their own ADMIN-locked plot.
									if (p.getUniqueId().equals(plot.getOwnerUID())) {
										plot.sendMsg(prefix + ChatColor.RED + Translate.translate("plots.reset.other", new String[] { plot.getPlotName() }));

										plot.setOwner(null);
										plot.clearMembers();
										plot.updateSign();
										plot.setLocked(LockType.UNLOCK);

										FileManager.savePlot(plot);

										p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.reset", null));
									} else {
										if (plot.getOwnerName() == null) {
											p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.locked_no_owner", null));
										} else {
											p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.locked", new String[] { plot.getOwnerName() }));
										}
									}
								}
							} else {
								// Plots that are not ADMIN-locked are reset for anyone holding
								// plots.clear.
								plot.sendMsg(prefix + ChatColor.RED + Translate.translate("plots.reset.other", new String[] { plot.getPlotName() }));

								plot.setOwner(null);
								plot.clearMembers();
								plot.updateSign();
								plot.setLocked(LockType.UNLOCK);

								FileManager.savePlot(plot);

								p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.reset", null));
							}
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				}

				// Create:
				else if (arg.equalsIgnoreCase("create")) {
					if (worldEdit != null) {
						// Creation is left to the WorldEdit wrapper with keyword, name and type,
						// and its boolean result is returned.
						return worldEdit.create(p, arg, arg2, arg3);
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_worldedit", null));
					}
				}

				// Removing by name
				else if (arg.equalsIgnoreCase("remove")) {
					// Unclaimed plots are removed at once. A claimed plot needs arg3 to be "yes",
					// and an ADMIN lock also needs plots.admin or ownership.
					if (p.hasPermission("plots.remove")) {
						// Plot:
						Plot plot = FileManager.getPlotGlobal(arg2);

						// Should be there:
						if (plot != null) {
							if (!plot.isOwned()) {
								// The success message here is plots.delete, not the plots.removed
								// used by the two-argument form.
								if (FileManager.removePlot(plot))
									p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.delete", null));
								else
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.error", null));
							} else {
								if (arg3.equalsIgnoreCase("yes")) {
									// Is it even locked?
									if (plot.getLocked() == LockType.ADMIN) {
										if (p.hasPermission("plots.admin")) {
											// The notice goes out before removePlot. The removal's
											// result is not checked in this path.
											plot.sendMsg(prefix + ChatColor.RED + Translate.translate("plots.delete.other", new String[] { plot.getPlotName() }));
											FileManager.removePlot(plot);
											p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.delete", null));
										} else {
											if (p.getUniqueId().equals(plot.getOwnerUID())) {
												plot.sendMsg(prefix + ChatColor.RED + Translate.translate("plots.delete.other", new String[] { plot.getPlotName() }));
												FileManager.removePlot(plot);
												p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.delete", null));
											} else {
												// The refusal names the owner.
												p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.locked", new String[] { plot.getOwnerName() }));
											}
										}
									} else {
										// A claimed plot without an ADMIN lock is removed after
										// confirmation by anyone holding plots.remove.
										plot.sendMsg(prefix + ChatColor.RED + Translate.translate("plots.delete.other", new String[] { plot.getPlotName() }));
										FileManager.removePlot(plot);
										p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.delete", null));
									}
								} else {
									// Without the confirmation word the reply echoes arg3, the
									// word that was given.
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.delete.owned", new String[] { arg3 }));
								}
							}
						} else {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_such_plot", null));
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				}

				else {
					p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.unknown_cmd", null));
				}
			} else if (args.length > 3) {

				// Four or more arguments. Only the first four are read, and any more are ignored.
				String arg = args[0];
				String arg2 = args[1];
				String arg3 = args[2];
				String arg4 = args[3];

				// Same help text as the two- and three-argument forms.
				if (arg.equalsIgnoreCase("help")) {

					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " info");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " buy");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " home <plot-type> || /" + cmd.getName().toLowerCase() + " home <plot-type> <player>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " create <name> <plot-type>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " remove <name>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " update");

					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " lock || /" + cmd.getName().toLowerCase() + " lock <plot-type>");
					p.sendMessage(ChatColor.RED + "/" + cmd.getName().toLowerCase() + " unlock || /" + cmd.getName().toLowerCase() + " unlock <plot-type>");

				} else if (arg.equalsIgnoreCase("list")) {
					if (p.hasPermission("plots.get")) {
						// Suche:
						List<Plot> plots = new ArrayList<>();

						// Same listing as the shorter forms.
						for (Plot plot : FileManager.getPlotsGlobal()) {
							if (plot.isOwned()) {
								if (plot.getOwnerUID().equals(p.getUniqueId()))
									plots.add(plot);
								else if (plot.isMember(p))
									plots.add(plot);
							}
						}

						// Prüfe...
						if (plots.isEmpty()) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_list", null) + ":");
							return true;
						}

						p.sendMessage(prefix + ChatColor.GRAY + Translate.translate("plots.list_of_plots", null) + ":");

						for (Plot plot : plots) {
							if (p.getUniqueId().equals(plot.getOwnerUID())) {
								p.sendMessage(prefix + plot.getPlotType().getColor() + plot.getPlotName() + ChatColor.WHITE + "[" + (plot.isErrored() ? (ChatColor.DARK_RED + "*") : (ChatColor.AQUA + plot.getPlotType().getShort())) + ChatColor.WHITE + "](" + ChatColor.GREEN + ChatColor.BOLD + Translate.translate("plots.owner", null) + ChatColor.WHITE + ")" + (plot.isErrored() ? (ChatColor.DARK_RED + "" + ChatColor.BOLD + "[" + Translate.translate("plots.errored", null) + "]") : ""));
							} else if (plot.isMember(p)) {
								p.sendMessage(prefix + plot.getPlotType().getColor() + plot.getPlotName() + ChatColor.WHITE + "[" + (plot.isErrored() ? (ChatColor.DARK_RED + "*") : (ChatColor.AQUA + plot.getPlotType().getShort())) + ChatColor.WHITE + "](" + ChatColor.YELLOW + ChatColor.BOLD + Translate.translate("plots.member", null) + ChatColor.WHITE + ")" + (plot.isErrored() ? (ChatColor.DARK_RED + "" + ChatColor.BOLD + "[" + Translate.translate("plots.errored", null) + "]") : ""));
							} else {
								p.sendMessage(prefix + plot.getPlotType().getColor() + plot.getPlotName() + ChatColor.WHITE + "[" + (plot.isErrored() ? (ChatColor.DARK_RED + "*") : (ChatColor.AQUA + plot.getPlotType().getShort())) + ChatColor.WHITE + "](" + ChatColor.GRAY + ChatColor.BOLD + Translate.translate("plots.unknown", null) + ChatColor.WHITE + ")" + (plot.isErrored() ? (ChatColor.DARK_RED + "" + ChatColor.BOLD + "[" + Translate.translate("plots.errored", null) + "]") : ""));
							}
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("setowner")) {
					if (p.hasPermission("plots.setowner")) {
						if (config.canOwnerBeSet()) {
							// Plot:
							Plot plot = FileManager.getPlotGlobal(arg2);
							// The target player is resolved by the name in arg3. arg4 is not used
							// by setowner.
							OfflinePlayer p2 = Bukkit.getOfflinePlayer(arg3);

							if (plot == null) {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_such_plot", null));
								return true;
							} else if (p2 == null) {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_player", null));
								return true;
							} else if (p2.getUniqueId().equals(plot.getOwnerUID())) {
								p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.player_is_already_owning", new String[] { p2.getName() }));
								return true;
							} else {
								// This form checks the target's existing plots with
								// getPlotForPlayer_ONLY in the plot's world.
								Plot pl = FileManager.getPlotForPlayer_ONLY(p2, plot.getPlotType(), plot.getWorld());

								if (pl != null) {
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.player_has_already_type", new String[] { p2.getName() }));
									return true;
								} else if (plot.getOwnerUID() != null) {
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.owned_already", null));
									return true;
								} else if (plot.getSignLocation() == null) {
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_sign", null));
									return true;
								} else if (plot.getPlotType() == PlotType.UNKNOWN) {
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.unknown_type", null));
									return true;
								}

								// Set:
								plot.setOwner(p2);

								// Save:
								if (FileManager.savePlot(plot)) {
									plot.updateSign();
									p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.owner_set", new String[] { p2.getName(), plot.getPlotName() }));

									if (p2.isOnline()) {
										p2.getPlayer().sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.owner_set_passive", new String[] { plot.getPlotName() }));
									}
								} else {
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.owner_set_fail", null));
								}
							}
						} else {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.not_enabled", null));
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else if (arg.equalsIgnoreCase("remove")) {
					// Removal with a fourth argument. For claimed plots arg4 must be "yes".
					// Unclaimed plots are removed whatever it says.
					if (p.hasPermission("plots.remove")) {
						// Plot:
						Plot plot = FileManager.getPlotGlobal(arg2);

						if (plot == null) {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_such_plot", null));
						} else if (plot.isOwned()) {
							if (arg4.equalsIgnoreCase("yes")) {
								// Owner to notify:
								OfflinePlayer p2 = null;
								// The owner is looked up by UUID when there is one, otherwise by
								// the stored owner name. Any exception leaves p2 null, and the
								// removal then goes ahead without a notice.
								try {
									if (plot.getOwnerUID() != null)
										p2 = Bukkit.getOfflinePlayer(plot.getOwnerUID());
									if (plot.getOwnerUID() == null)
										p2 = Bukkit.getOfflinePlayer(plot.getOwnerName());
								} catch (Throwable e) {

								}

								// The owner is told only after a successful removal, and only when
								// online. The removed plot object can still give its type name for
								// the message.
								if (FileManager.removePlot(plot)) {
									if (p2 != null && p2.isOnline())
										p2.getPlayer().sendMessage(prefix + ChatColor.GOLD + Translate.translate("plots.deleted.owned", new String[] { plot.getPlotType().toString() }));

									p.sendMessage(prefix + ChatColor.GOLD + Translate.translate("plots.delete.other", new String[] { plot.getPlotName() }));
								} else {
									p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.error", null));
								}
								// Returns right after a confirmed removal, so the delete.owned
								// hint below is skipped.
								return true;
							}

							// Without the confirmation the hint is filled with arg3.
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.delete.owned", new String[] { arg3 }));
						} else if (FileManager.removePlot(plot)) {
							p.sendMessage(prefix + ChatColor.GREEN + Translate.translate("plots.delete", null));
						} else {
							p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.error", null));
						}
					} else {
						p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.no_permission", null));
					}
				} else {
					// Unknown keyword for four or more arguments.
					p.sendMessage(prefix + ChatColor.RED + Translate.translate("plots.unknown_cmd", null));
				}
			}
		}
		// Reached for any command name other than gs and plot, and for every branch above that
		// does not return by itself.
		return false;
	}
}
