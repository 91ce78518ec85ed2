/*
 * Keeps plots and areas of plot worlds as small space-separated text files under the plot and area
 * directories, and loads plugin settings from a config text file with a fixed line layout. The
 * plot lookups by location, name, owner or type re-read the plot files from disk on each call:
 * getPlotsGlobal and getAreas list their directory and parse every file, and the world, type and
 * owner filters then narrow those arrays. Areas also go into a static cache, which getAreaGlobal
 * checks before it reads disk. saveAndClear writes out and empties both static lists. Loading
 * checks each file's world with Plots.config.isPlotWorld, so the config must be set before these
 * methods run, and every public method except getPlotForPlayerGlobal is synchronized on the class.
 */
package com.ixririx.plots;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * All fields and methods are static, so the class holds no per-instance state.
 */
public final class FileManager {
	/**
	 * Plots held in memory for saveAndClear; getPlot and the other plot lookups read plot files
	 * directly rather than this list.
	 */
	private static ArrayList<Plot> plots = new ArrayList<Plot>();
	/**
	 * Cache of areas already saved or loaded, searched by name before the area directory; entries
	 * stay until removeArea or saveAndClear drops them.
	 */
	private static ArrayList<Area> areas = new ArrayList<Area>();

	/**
	 * Each entry is saved before the lists are emptied and shrunk; the boolean result of each save
	 * is ignored, so an entry whose save fails is dropped as well.
	 */
	public synchronized static final void saveAndClear() {
		for (Plot plot : plots) {
			savePlot(plot);
		}
		plots.clear();
		plots.trimToSize();

		for (Area area : areas) {
			saveArea(area);
		}
		areas.clear();
		areas.trimToSize();
	}

	/**
	 * Returns true whenever the file is absent afterwards, including when it never existed; a name
	 * that resolves outside the area directory returns false before the cache is touched.
	 */
	public synchronized static final boolean removeArea(String name) {
		File f;
		try {
			f = dataFile(Plots.AREA_DIR, name + ".dat");
		} catch (IOException e) {
			return false;
		}
		if (f.exists()) {
			f.delete();
		}

		for (Area area : areas) {
			if (area.getAreaName().equalsIgnoreCase(name)) {
				// Removing inside the for-each only works because the loop breaks right after;
				// going on would throw ConcurrentModificationException.
				areas.remove(area);
				break;
			}
		}
		return !f.exists();
	}

	/**
	 * The exact object is dropped from the cache only when removal by name succeeded; on failure
	 * the cache is left as it was.
	 */
	public synchronized static final boolean removeArea(final Area area) {
		if (removeArea(area.getAreaName())) {
			if (areas.contains(area)) {
				areas.remove(area);
			}
			return true;
		}
		return false;
	}

	/**
	 * Overwrites the file with one line, "name world Sx Ex Sz Ez": the x pair comes before the z
	 * pair, and getAreaGlobal reads the values back in that order. Worlds outside the plot-world
	 * list are refused before any file is touched.
	 */
	private synchronized static final boolean saveArea(String name, World wl, int Sx, int Ex, int Sz, int Ez) {
		if (!Plots.config.isPlotWorld(wl)) {
			return false;
		}
		try {
			File f = dataFile(Plots.AREA_DIR, name + ".dat");
			if (!f.exists()) {
				f.createNewFile();
			}
			FileWriter fw = new FileWriter(f);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(name + " " + wl.getName() + " " + Sx + " " + Ex + " " + Sz + " " + Ez);
			bw.newLine();
			bw.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The cache gains the area only after its file was written, so a failed write leaves the cache
	 * unchanged.
	 */
	public synchronized static final boolean saveArea(final Area area) {
		if (saveArea(area.getAreaName(), area.getWorld(), area.getStartX(), area.getEndX(), area.getStartZ(), area.getEndZ())) {
			if (!areas.contains(area)) {
				areas.add(area);
			}
			return true;
		}
		return false;
	}

	/**
	 * Finds the first area whose interior holds the location's block column, ignoring height.
	 * Bounds are exclusive: with start x 0 and end x 10, x values 1 to 9 match but 0 and 10 do
	 * not, and an area whose start exceeds its end never matches.
	 */
	public synchronized static final Area getArea(final Location loc) {
		if (!Plots.config.isPlotWorld(loc.getWorld())) {
			return null;
		}
		// getAreas reads every area file on each call, which also fills the cache.
		Area[] areas = getAreas();

		World w = loc.getWorld();
		int x = loc.getBlockX();
		int z = loc.getBlockZ();

		for (Area area : areas) {
			boolean inX = false;
			boolean inZ = false;

			int x1 = area.getStartX();
			int x2 = area.getEndX();
			int z1 = area.getStartZ();
			int z2 = area.getEndZ();

			if (x > x1 && x < x2) {
				inX = true;
			}
			if (z > z1 && z < z2) {
				inZ = true;
			}

			if (inX && inZ && w.getName().equalsIgnoreCase(area.getWorld().getName())) {
				return area;
			}

		}
		return null;
	}

	/**
	 * Returns the area only when its world name equals w's name, ignoring case; otherwise null.
	 */
	public synchronized static final Area getAreaWorld(String name, final World w) {
		Area a = getAreaGlobal(name);
		if (a == null) {
			return null;
		}
		return a.getWorld().getName().equalsIgnoreCase(w.getName()) ? a : null;
	}

	/**
	 * The cache is checked first by name, ignoring case. Otherwise only the first line of name.dat
	 * is parsed, and the result is cached. A missing file gives null quietly, while a bad number,
	 * a too-short line or a world that is not a plot world gives null, with the parse errors
	 * printed.
	 */
	public synchronized static final Area getAreaGlobal(String name) {
		for (Area a : areas) {
			if (a.getAreaName().equalsIgnoreCase(name)) {
				return a;
			}
		}
		try {
			File f = dataFile(Plots.AREA_DIR, name + ".dat");
			if (!f.exists()) {
				return null;
			}
			FileReader fr = new FileReader(f);
			BufferedReader br = new BufferedReader(fr);

			// An empty file makes readLine return null, and the tokenizer then throws into the
			// catch below.
			StringTokenizer st = new StringTokenizer(br.readLine());
			br.close();
			String areaName = st.nextToken();

			World wld = Bukkit.getWorld(st.nextToken());
			if (!Plots.config.isPlotWorld(wld)) {
				return null;
			}

			int sX = Integer.parseInt(st.nextToken());
			int eX = Integer.parseInt(st.nextToken());
			int sZ = Integer.parseInt(st.nextToken());
			int eZ = Integer.parseInt(st.nextToken());

			// The constructor takes start x, start z, end x, end z and then the world, unlike the
			// file's order of x pair then z pair.
			final Area area = new Area(areaName, sX, sZ, eX, eZ, wld);
			if (!areas.contains(area)) {
				areas.add(area);
			}
			return area;
		} catch (Exception e) {
			System.err.print("Error while area loading!");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Non-plot worlds get an empty array at once; otherwise every area file is loaded and only
	 * those whose world name matches, ignoring case, are kept.
	 */
	public synchronized static final Area[] getAreasForWorld(final World w) {
		if (!Plots.config.isPlotWorld(w)) {
			return new Area[0];
		}
		final Area[] array = getAreas();
		final List<Area> list = new ArrayList<Area>();
		for (Area a : array) {
			if (a.getWorld().getName().equalsIgnoreCase(w.getName())) {
				list.add(a);
			}
		}
		return list.toArray(new Area[0]);
	}

	/**
	 * Each file name accepted by PlotFileFilter loses its last four characters before loading, so
	 * "spawn.dat" is loaded as "spawn". A missing directory makes list return null; that
	 * NullPointerException, like any other failure, yields an empty array.
	 */
	public synchronized static final Area[] getAreas() {
		try {
			File f = new File(Plots.AREA_DIR);
			String[] fileNames = f.list(new PlotFileFilter());
			final List<Area> list = new ArrayList<Area>();

			for (int i = 0; i < fileNames.length; i++) {
				Area a = getAreaGlobal(fileNames[i].substring(0, fileNames[i].length() - 4));
				if (a != null && Plots.config.isPlotWorld(a.getWorld())) {
					list.add(a);
				}
			}
			return list.toArray(new Area[0]);
		} catch (Throwable e) {
			return new Area[0];
		}
	}

	/**
	 * Check if a area defined by an World and X and Z values is currently already in use.
	 * 
	 * @param w
	 *            The givent world.
	 * @param startX
	 *            The start X value.
	 * @param startZ
	 *            The start Z value.
	 * @param endX
	 *            The end X value.
	 * @param endZ
	 *            The end Z value.
	 */
	public synchronized static final Boolean isAlreadyInUse(final World w, int startX, int startZ, int endX, int endZ) {
		// Tests each block column from startX to endX - 1 and startZ to endZ - 1 against the
		// exclusive interior of every plot in w, stopping at the first hit. The cost is region
		// size times plot count: a 100 by 100 region and 50 plots mean up to 500,000 checks. The
		// result is a boxed Boolean that is null only when getPlotsGlobal returns null.
		if (!Plots.config.isPlotWorld(w)) {
			return false;
		}
		Plot[] p = getPlotsGlobal();
		if (p == null) {
			return null;
		}
		if (p.length == 0) {
			return false;
		}
		for (Plot plot : p) {
			if (plot.getWorld().getName().equalsIgnoreCase(w.getName())) {
				for (int x = startX; x < endX; x++) {
					for (int z = startZ; z < endZ; z++) {
						boolean inX = false;
						boolean inZ = false;

						int x1 = plot.getStartX();
						int x2 = plot.getEndX();
						int z1 = plot.getStartZ();
						int z2 = plot.getEndZ();

						if (x > x1 && x < x2) {
							inX = true;
						}
						if (z > z1 && z < z2) {
							inZ = true;
						}

						if (inX && inZ) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Gets an plot object defined by the given location's x and z value and plot's starting and ending coordinates.
	 * 
	 * @param loc
	 *            The given location.
	 */
	public synchronized static final Plot getPlot(final Location loc) {
		// Same exclusive bounds rule as getArea; among overlapping plots the first in directory
		// listing order wins.
		if (!Plots.config.isPlotWorld(loc.getWorld())) {
			return null;
		}
		Plot[] plots = getPlotsGlobal();

		World w = loc.getWorld();
		int x = loc.getBlockX();
		int z = loc.getBlockZ();

		for (Plot plot : plots) {
			boolean inX = false;
			boolean inZ = false;

			int x1 = plot.getStartX();
			int x2 = plot.getEndX();
			int z1 = plot.getStartZ();
			int z2 = plot.getEndZ();

			if (x > x1 && x < x2) {
				inX = true;
			}
			if (z > z1 && z < z2) {
				inZ = true;
			}

			if (inX && inZ && w.getName().equalsIgnoreCase(plot.getWorld().getName())) {
				return plot;
			}

		}
		return null;
	}

	/**
	 * Loads the plot by name and returns it only when its world name equals w's name, ignoring
	 * case.
	 */
	public synchronized static final Plot getPlotForWorld(String name, final World w) {
		Plot p = getPlotGlobal(name);
		if (p == null) {
			return null;
		}
		return p.getWorld().getName().equalsIgnoreCase(w.getName()) ? p : null;
	}

	/**
	 * Load an plot Object by its name.dat file.
	 * 
	 * @param name
	 *            The filename of an plot object.
	 */
	public synchronized static final Plot getPlotGlobal(String name) {
		try {
			File f = dataFile(Plots.PLOT_DIR, name + ".dat");
			if (!f.exists()) {
				return null;
			}
			FileReader fr = new FileReader(f);
			BufferedReader br = new BufferedReader(fr);

			// An empty file gives a null first line, which makes the tokenizer throw and the whole
			// load return null.
			StringTokenizer st = new StringTokenizer(br.readLine());
			String members = br.readLine();

			String homeLoc = null;
			String signLoc = null;

			try {
				homeLoc = br.readLine();
				signLoc = br.readLine();
			} catch (Throwable e) {
			}

			br.close();
			fr.close();
			// The owner token "null", in any letter case, means the plot has no owner.
			String ownerTemp = st.nextToken();
			String ownerUid = null;
			if (ownerTemp.equalsIgnoreCase("null")) {
				ownerUid = null;
			} else {
				ownerUid = ownerTemp;
			}
			String plotName = st.nextToken();

			World wld = Bukkit.getWorld(st.nextToken());
			if (!Plots.config.isPlotWorld(wld)) {
				return null;
			}

			// An unregistered or missing type becomes UNKNOWN instead of failing, so such plots
			// still load; savePlot refuses to write a plot of that type.
			PlotType type = null;
			try {
				type = PlotType.getPlotTypeByName(st.nextToken());
				if (type == null) {
					type = PlotType.UNKNOWN;
				}
			} catch (Throwable t) {
				type = PlotType.UNKNOWN;
			}

			// A missing or non-numeric coordinate throws into the outer catch, so the whole plot
			// fails to load.
			int sX = Integer.parseInt(st.nextToken());
			int eX = Integer.parseInt(st.nextToken());
			int sZ = Integer.parseInt(st.nextToken());
			int eZ = Integer.parseInt(st.nextToken());

			// A file with a single line leaves members null, which throws here and ends in the
			// outer catch. Tokens that are not valid UUIDs, such as "abc", are skipped one by one.
			StringTokenizer stm = new StringTokenizer(members);

			List<UUID> list = new ArrayList<UUID>();

			while (stm.hasMoreTokens()) {
				String str = stm.nextToken();
				try {
					UUID id = UUID.fromString(str);
					list.add(id);
				} catch (IllegalArgumentException e) {

				}
			}

			Location hLoc = null;

			try {
				StringTokenizer homeTokenizer = new StringTokenizer(homeLoc);
				int hx = Integer.parseInt(homeTokenizer.nextToken());
				int hy = Integer.parseInt(homeTokenizer.nextToken());
				int hz = Integer.parseInt(homeTokenizer.nextToken());
				hLoc = new Location(wld, hx, hy, hz);

			} catch (Throwable e) {
			}

			// A missing or malformed sign line leaves the sign location null instead of failing
			// the load.
			Location sLoc = null;
			try {
				StringTokenizer signTokenizer = new StringTokenizer(signLoc);
				int sx = Integer.parseInt(signTokenizer.nextToken());
				int sy = Integer.parseInt(signTokenizer.nextToken());
				int sz = Integer.parseInt(signTokenizer.nextToken());
				sLoc = new Location(wld, sx, sy, sz);
			} catch (Throwable e) {

			}
			// Without a lock file the plot is UNLOCK. With one, its first line must be an exact
			// LockType constant name; an unreadable file or unknown value prints an error and
			// keeps UNLOCK.
			LockType lock = LockType.UNLOCK;
			try {
				File lockFile = dataFile(Plots.PLOT_DIR, plotName + "_lock.dat");
				if (lockFile.exists()) {
					BufferedReader lockReader = new BufferedReader(new FileReader(lockFile));
					String lockText = lockReader.readLine();
					lockReader.close();
					lock = LockType.valueOf(lockText);
				}
			} catch (Throwable t) {
				if (lock == null) {
					lock = LockType.UNLOCK;
				}
				System.err.println("Can't load lock!");
				t.printStackTrace();
			}
			return new Plot(list, ownerUid, plotName, wld, type, sX, eX, sZ, eZ, sLoc, lock);
		} catch (Exception e) {
			System.err.print("Error while plot loading!");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * True when p owns a plot whose type is UNKNOWN. WHOLE_SERVER checks every plot world;
	 * PER_WORLD checks only w's world, or all worlds when w is null; any other mode gives false.
	 */
	public synchronized static final boolean hasInvalidPlot(OfflinePlayer p, World w) {
		if (Plots.config.getPlotMode() == PlotMode.WHOLE_SERVER) {
			Plot[] pl = getPlotsGlobal();
			if (pl == null) {
				return false;
			}
			for (Plot plot : pl) {
				if (plot.isOwned() && plot.getPlotType() == PlotType.UNKNOWN && plot.getOwnerUID().equals(p.getUniqueId())) {
					return true;
				}
			}
			return false;
		} else if (Plots.config.getPlotMode() == PlotMode.PER_WORLD) {
			Plot[] pl = getPlotsGlobal();
			if (pl == null) {
				return false;
			}
			if (w == null) {
				for (Plot plot : pl) {
					if (plot.isOwned() && plot.getPlotType() == PlotType.UNKNOWN && plot.getOwnerUID().equals(p.getUniqueId())) {
						return true;
					}
				}
				return false;
			} else {
				for (Plot plot : pl) {
					if (plot.getWorld().getName().equalsIgnoreCase(w.getName()) && plot.isOwned() && plot.getPlotType() == PlotType.UNKNOWN && plot.getOwnerUID().equals(p.getUniqueId())) {
						return true;
					}
				}
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Gets the plot of the given type that the given player owns.
	 * 
	 * @param p
	 *            The player.
	 * @param type
	 *            The type this plot must have
	 */
	public synchronized static final Plot getPlotForPlayer_ONLY(OfflinePlayer p, PlotType type, final World w) {
		// In PER_WORLD mode with w given, only a plot in w counts; in WHOLE_SERVER mode or with w
		// null, the first owned plot of the type in any plot world is returned. Any other mode
		// prints an error and returns null.
		if (type == null) {
			return null;
		}

		if (Plots.config.getPlotMode() == PlotMode.WHOLE_SERVER) {
			Plot[] plots = getPlotsGlobal(type);
			if (plots == null) {
				return null;
			}
			for (Plot plot : plots) {
				if (plot.isOwned() && plot.getOwnerUID().equals(p.getUniqueId())) {
					return plot;
				}
			}
			return null;
		} else if (Plots.config.getPlotMode() == PlotMode.PER_WORLD) {
			Plot[] plots = getPlotsGlobal(type);
			if (plots == null) {
				return null;
			}
			if (w == null) {
				for (Plot plot : plots) {
					if (plot.isOwned() && plot.getOwnerUID().equals(p.getUniqueId())) {
						return plot;
					}
				}
				return null;
			} else {
				for (Plot plot : plots) {
					if (plot.getWorld().getName().equalsIgnoreCase(w.getName()) && plot.isOwned() && plot.getOwnerUID().equals(p.getUniqueId())) {
						return plot;
					}
				}
				return null;
			}
		} else {
			System.err.println("Plot Mode is invalid, this has to be an error!");
			return null;
		}
	}

	/**
	 * Gets the plot of the given type that the given player owns.
	 * 
	 * @param p
	 *            The player.
	 * @param type
	 *            The type this plot must have
	 */
	public synchronized static final Plot getPlotForPlayer(OfflinePlayer p, PlotType type, final World w) {
		// Differs from getPlotForPlayer_ONLY only in PER_WORLD mode with a world given: a plot in
		// w is preferred, but a plot of the type in another world is returned when w has none.
		if (type == null) {
			return null;
		}

		if (Plots.config.getPlotMode() == PlotMode.WHOLE_SERVER) {
			Plot[] plots = getPlotsGlobal(type);
			if (plots == null) {
				return null;
			}
			for (Plot plot : plots) {
				if (plot.isOwned() && plot.getOwnerUID().equals(p.getUniqueId())) {
					return plot;
				}
			}
			return null;
		} else if (Plots.config.getPlotMode() == PlotMode.PER_WORLD) {
			Plot[] plots = getPlotsGlobal(type);
			if (plots == null) {
				return null;
			}
			if (w == null) {
				for (Plot plot : plots) {
					if (plot.isOwned() && plot.getOwnerUID().equals(p.getUniqueId())) {
						return plot;
					}
				}
				return null;
			} else {
				for (Plot plot : plots) {
					if (plot.getWorld().getName().equalsIgnoreCase(w.getName()) && plot.isOwned() && plot.getOwnerUID().equals(p.getUniqueId())) {
						return plot;
					}
				}
				// Fallback pass over all worlds, reached only when no owned plot matched w.
				for (Plot plot : plots) {
					if (plot.isOwned() && plot.getOwnerUID().equals(p.getUniqueId())) {
						return plot;
					}
				}
				return null;
			}
		} else {
			System.err.println("Plot Mode is invalid, this has to be an error!");
			return null;
		}
	}

	/**
	 * Non-plot worlds get an empty array at once; otherwise every plot file is loaded and only
	 * those whose world name matches, ignoring case, are kept.
	 */
	public synchronized static final Plot[] getPlotsForWorld(final World w) {
		if (!Plots.config.isPlotWorld(w)) {
			return new Plot[0];
		}
		final Plot[] array = getPlotsGlobal();
		final List<Plot> list = new ArrayList<Plot>();
		for (Plot p : array) {
			if (p.getWorld().getName().equalsIgnoreCase(w.getName())) {
				list.add(p);
			}
		}
		return list.toArray(new Plot[0]);
	}

	/**
	 * Each accepted file name loses its last four characters, so "a1.dat" loads as "a1". The order
	 * follows File.list, which has no guaranteed order, and a missing directory or any other
	 * failure gives an empty array.
	 */
	public synchronized static final Plot[] getPlotsGlobal() {
		try {
			File f = new File(Plots.PLOT_DIR);
			String[] fileNames = f.list(new PlotFileFilter());
			final List<Plot> list = new ArrayList<Plot>();

			for (int i = 0; i < fileNames.length; i++) {
				Plot plot = getPlotGlobal(fileNames[i].substring(0, fileNames[i].length() - 4));
				if (plot != null && Plots.config.isPlotWorld(plot.getWorld())) {
					list.add(plot);
				}
			}
			return list.toArray(new Plot[0]);
		} catch (Throwable e) {
			return new Plot[0];
		}
	}

	/**
	 * Filters the plots of the type down to those whose world name equals w's, ignoring case.
	 */
	public synchronized static final Plot[] getPlotsForWorld(final PlotType type, final World w) {
		if (!Plots.config.isPlotWorld(w)) {
			return new Plot[0];
		}
		final Plot[] array = getPlotsGlobal(type);
		final List<Plot> list = new ArrayList<Plot>();
		for (Plot p : array) {
			if (p.getWorld().getName().equalsIgnoreCase(w.getName())) {
				list.add(p);
			}
		}
		return list.toArray(new Plot[0]);
	}

	/**
	 * Types are compared with equals. Unlike getPlotsGlobal(), a failure here returns null, which
	 * the callers above check for.
	 */
	public synchronized static final Plot[] getPlotsGlobal(final PlotType type) {
		try {
			Plot[] ps = getPlotsGlobal();
			ArrayList<Plot> list = new ArrayList<Plot>();
			for (Plot p : ps) {
				if (p.getPlotType().equals(type)) {
					list.add(p);
				}
			}
			return list.toArray(new Plot[0]);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Saves an object of an Plot to an .dat file.
	 * 
	 * @param name
	 *            The name of the file
	 * @param t
	 *            The given type
	 * @return The result.
	 */
	public synchronized static final boolean savePlot(String name, PlotType t, final World wld, int Sx, int Ex, int Sz, int Ez, Location home, Location sign, LockType lock) {
		// No valid plot type? Abort plot saving.
		if (t == PlotType.UNKNOWN || t == null) {
			return false;
		}
		// No valid world? Abort plot saving.
		if (!Plots.config.isPlotWorld(wld)) {
			return false;
		}
		try {
			// This overload always writes the owner token "null" and an empty member line, so the
			// saved plot is unowned and memberless whatever the file held before, since its
			// contents are replaced.
			File f = dataFile(Plots.PLOT_DIR, name + ".dat");
			// If file not exists, create one in other case override old file.
			if (!f.exists()) {
				f.createNewFile();
			}

			// Creating helpful objects.
			FileWriter fw = new FileWriter(f);
			BufferedWriter bw = new BufferedWriter(fw);

			// The first raw of any plot file.
			// Line 1: Owner UUID - Plot Name - Plot World - Plot Type - StartX - EndX - StartZ - EndZ
			bw.write("null" + " " + name + " " + wld.getName() + " " + t.toString() + " " + Sx + " " + Ex + " " + Sz + " " + Ez);
			bw.newLine();
			// Line 2: Plot member UUIDs
			bw.write("");
			bw.newLine();
			// Line 3: Home location [OPTIONAL]
			if (home != null) {
				// The newline is written even without a home, which keeps the sign on line four
				// where getPlotGlobal looks for it.
				bw.write(home.getBlockX() + " " + home.getBlockY() + " " + home.getBlockZ());
			}
			bw.newLine();
			// Line 4: Sign location [OPTIONAL]
			if (sign != null) {
				// Without a sign the file ends after the home line, and getPlotGlobal then leaves
				// the sign location null.
				bw.write(sign.getBlockX() + " " + sign.getBlockY() + " " + sign.getBlockZ());
				bw.newLine();
			}
			bw.close();
			fw.close();
			// Closing tasks.
			// Lock the plot.
			File lockFile = dataFile(Plots.PLOT_DIR, name + "_lock.dat");
			// UNLOCK is stored as the absence of the lock file; any other value is written as its
			// constant name. A failure writing the lock is only printed, so the method still
			// returns true.
			if (lock == LockType.UNLOCK) {
				if (lockFile.exists()) {
					lockFile.delete();
				}
			} else {
				if (!lockFile.exists()) {
					lockFile.createNewFile();
				}
				try {
					BufferedWriter lockWriter = new BufferedWriter(new FileWriter(lockFile));
					lockWriter.write(lock.name());
					lockWriter.newLine();
					lockWriter.close();
				} catch (IOException e) {
					System.err.println("Can't save lock!");
					e.printStackTrace();
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}

	}

	/**
	 * Saves an object of an Plot to an .dat file.
	 * 
	 * @param plot
	 *            The plot to save
	 */
	public final synchronized static boolean savePlot(Plot plot) {
		// A null owner UUID is passed as null and written as the token "null"; the plot's home is
		// not passed, and that overload writes a fixed home line.
		return savePlot(plot.getMembers(), plot.getOwnerUID() != null ? plot.getOwnerUID().toString() : null, plot.getPlotName(), plot.getWorld(), plot.getPlotType(), plot.getStartX(), plot.getEndX(), plot.getStartZ(),
				plot.getEndZ(), plot.getSignLocation(), plot.getLocked());
	}

	/**
	 * Saves an object of an Plot to an .dat file.
	 * 
	 * @param name
	 *            The name of the file
	 * @param t
	 *            The given type
	 * @return The result.
	 */
	public final synchronized static boolean savePlot(UUID[] mems, String ownerUuid, String name, World wld, PlotType t, int Sx, int Ex, int Sz, int Ez, Location sign, LockType lock) {
		// No valid plot type? Abort plot saving.
		if (t == PlotType.UNKNOWN || t == null) {
			return false;
		}
		// No valid world? Abort plot saving.
		if (!Plots.config.isPlotWorld(wld)) {
			return false;
		}
		try {
			// Same validation, overwrite and lock handling as the other savePlot overload, but the
			// owner and members come from the arguments.
			File f = dataFile(Plots.PLOT_DIR, name + ".dat");
			// If file not exists, create one in other case override old file.
			if (!f.exists()) {
				f.createNewFile();
			}

			// Creating helpful objects.
			FileWriter fw = new FileWriter(f);
			BufferedWriter bw = new BufferedWriter(fw);

			// The first raw of any plot file.
			// Line 1: Owner UUID - Plot Name - Plot World - Plot Type - StartX - EndX - StartZ - EndZ
			String ownr = "null";
			if (ownerUuid != null) {
				ownr = ownerUuid;
			}
			bw.write(ownr + " " + name + " " + wld.getName() + " " + t.toString() + " " + Sx + " " + Ex + " " + Sz + " " + Ez);
			bw.newLine();
			// Line 2: Plot member UUIDs
			String all = "";
			// Each member is followed by a space, so two members give "uuidA uuidB " and none
			// gives an empty line; getPlotGlobal's tokenizer ignores the trailing space.
			for (UUID mem : mems) {
				all = all + mem.toString() + " ";
			}
			bw.write(all);
			bw.newLine();
			// Line 3: Home location
			bw.write("0 0 0");
			bw.newLine();
			// Line 4: Sign location [OPTIONAL]
			if (sign != null) {
				bw.write(sign.getBlockX() + " " + sign.getBlockY() + " " + sign.getBlockZ());
				bw.newLine();
			}
			bw.close();
			fw.close();
			// Closing tasks.
			// Lock the plot.
			File lockFile = dataFile(Plots.PLOT_DIR, name + "_lock.dat");
			if (lock == LockType.UNLOCK) {
				if (lockFile.exists()) {
					lockFile.delete();
				}
			} else {
				if (!lockFile.exists()) {
					lockFile.createNewFile();
				}
				try {
					BufferedWriter lockWriter = new BufferedWriter(new FileWriter(lockFile));
					lockWriter.write(lock.name());
					lockWriter.newLine();
					lockWriter.close();
				} catch (IOException e) {
					System.err.println("Can't save lock!");
					e.printStackTrace();
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}

	}

	/**
	 * Deletes the price, plot and lock files. The result depends only on the price and plot files
	 * being gone, so a lock file that failed to delete does not change it, and the in-memory plot
	 * list is not touched.
	 */
	public synchronized static final boolean removePlot(final Plot plot) {
		File priceFile;
		File plotFile;
		File lockFile;
		try {
			priceFile = dataFile(Plots.PLOT_DIR, plot.getPlotName() + "_price.dat");
			plotFile = dataFile(Plots.PLOT_DIR, plot.getPlotName() + ".dat");
			lockFile = dataFile(Plots.PLOT_DIR, plot.getPlotName() + "_lock.dat");
		} catch (IOException e) {
			return false;
		}
		if (priceFile.exists()) {
			priceFile.delete();
		}
		if (plotFile.exists()) {
			plotFile.delete();
		}
		if (lockFile.exists()) {
			lockFile.delete();
		}

		return !priceFile.exists() && !plotFile.exists();
	}

	/**
	 * dir is concatenated directly with the name, so it must end with a separator. The canonical
	 * parent of dir + "x" is the directory itself, and any name whose canonical path falls outside
	 * it, such as "../config.txt", raises an IOException.
	 */
	private static File dataFile(String dir, String fileName) throws IOException {
		File f = new File(dir + fileName);
		File base = new File(dir + "x").getCanonicalFile().getParentFile();
		if (base == null || !f.getCanonicalFile().toPath().startsWith(base.toPath())) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return f;
	}

	/**
	 * Returns true for an empty string and for strings made only of spaces and tabs.
	 */
	private static boolean containsOnlySpaces(final String str) {

		final char[] text = str.toCharArray();

		for (final char c : text) {

			if (c != ' ' && c != '\t') {
				return false;

			}
		}
		return true;
	}

	public synchronized static final Config getConfig() {
		try {
			File cfg = new File("." + File.separator + "plugins" + File.separator + "Plots" + File.separator, "config.txt");
			if (!cfg.exists()) {
				throw new FileNotFoundException();
			}
			// The whole file is decoded with the platform default charset.
			BufferedReader br = new BufferedReader(new StringReader(new String(Files.readAllBytes(cfg.toPath()))));

			// 0
			br.readLine();
			// 1
			StringTokenizer st = new StringTokenizer(br.readLine().substring("plot-worlds: ".length()), " ");
			List<String> names = new ArrayList<String>();
			while (st.hasMoreTokens()) {
				names.add(st.nextToken());
			}
			final String[] array = names.toArray(new String[0]);
			// 2
			br.readLine();
			// 3
			final PlotMode plotMode = PlotMode.valueOf(br.readLine().substring("plot-mode: ".length()));
			// 4
			br.readLine();
			// 5
			final boolean flyEnabled = Boolean.parseBoolean(br.readLine().substring("fly-enabled: ".length()));
			// 6
			br.readLine();
			// 7
			final boolean redstoneOff = Boolean.parseBoolean(br.readLine().substring("redstone-disabled: ".length()));
			// 8
			br.readLine();
			// 9
			final boolean weatherOff = Boolean.parseBoolean(br.readLine().substring("weather-disabled: ".length()));
			// 10
			br.readLine();
			// 11
			final boolean blocked = Boolean.parseBoolean(br.readLine().substring("should-locked-plots-be-unaccessable: ".length()));
			// 12
			br.readLine();
			// 13
			final String lang = br.readLine().substring("language: ".length());
			// 14
			br.readLine();
			// 15
			final int snowBlockChance = Integer.parseInt(br.readLine().substring("snow-block-chance: ".length()));
			// 16
			br.readLine();
			// 17
			final int packedIceChance = Integer.parseInt(br.readLine().substring("packed-ice-chance: ".length()));
			// 18
			br.readLine();
			// 19
			final boolean canSetOwner = Boolean.parseBoolean(br.readLine().substring("can-use-setowner: ".length()));
			// 20
			br.readLine();
			// 21
			String defaultSignText = br.readLine().substring("default-sign: ".length());
			SignType t = null;
			try {
				// An unknown sign name falls back to OAK instead of failing the load.
				t = SignType.valueOf(defaultSignText);
			} catch (Throwable tt) {
			}
			final SignType type = t != null ? t : SignType.OAK;
			// 22
			br.readLine();
			// 23
			String col = br.readLine().substring("sign-color: ".length());
			// A value holding anything but formatting codes is replaced by "&f".
			final String color = !ColorHelper.containsOnlyCodes(col) ? "&f" : col;
			// 24
			br.readLine();
			// 25
			final ExplosionMode mode = ExplosionMode.valueOf(br.readLine().substring("explosion-mode: ".length()));
			// 26
			br.readLine();
			// 27
			final boolean signTp = Boolean.parseBoolean(br.readLine().substring("should-plots-signs-teleport: ".length()));
			// 28
			br.readLine();
			// 29
			st = new StringTokenizer(br.readLine().substring("plot-types: ".length()), " ");
			HashMap<String, ChatColor> list = new HashMap<String, ChatColor>();
			while (st.hasMoreTokens()) {
				String str = st.nextToken();
				if (containsOnlySpaces(str)) {
					continue;
				}
				boolean has = false;
				for (String key : list.keySet()) {
					if (key.equalsIgnoreCase(str)) {
						has = true;
						break;
					}
				}
				if (!has) {
					if (st.hasMoreTokens()) {
						String colorCode = st.nextToken();
						list.put(str, ColorHelper.getColorFromCode(colorCode, ColorHelper.COLOR_MODE));
					}
				}
			}
			// Each pair registers a PlotType in HashMap iteration order, not file order; a failing
			// registration is printed and the others still run.
			for (String str : list.keySet()) {
				try {
					new PlotType(str, list.get(str));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			br.close();
			// The returned Config captures the parsed values; isPlotWorld compares world names
			// ignoring case and gives false for null.
			return new Config() {

				public boolean isFlyEnabledOnPlots() {
					return flyEnabled;
				}

				public boolean isRedstoneDisabled() {
					return redstoneOff;
				}

				public boolean isWeatherDisabled() {
					return weatherOff;
				}

				public String getLanguage() {
					return lang;
				}

				public boolean isPlotBlockedIfLocked() {
					return blocked;
				}

				public int getSnowBlockChance() {
					return snowBlockChance;
				}

				public int getPackedIceChance() {
					return packedIceChance;
				}

				public boolean canOwnerBeSet() {
					return canSetOwner;
				}

				public SignType getDefaultSign() {
					return type;
				}

				public String getSignColor() {
					return color;
				}

				public ExplosionMode getExplosionMode() {
					return mode;
				}

				public String[] getNamesOfPlotWorlds() {
					return array;
				}

				public boolean isPlotWorld(World world) {
					if (world == null) {
						return false;
					}
					for (String str : array) {
						if (world.getName().equalsIgnoreCase(str)) {
							return true;
						}
					}
					return false;
				}

				public PlotMode getPlotMode() {
					return plotMode;
				}

				public boolean shouldSignsBeTeleporters() {
					return signTp;
				}
			};

		} catch (Throwable t) {
			// Fallback: the file is replaced with defaults and fixed default values are returned.
			t.printStackTrace();
			try {
				File cfg = new File("." + File.separator + "plugins" + File.separator + "Plots" + File.separator, "config.txt");
				// The whole file is overwritten even if it existed, so every setting in a file
				// that failed to parse is lost.
				if (!cfg.exists()) {
					cfg.createNewFile();
				}
				FileWriter fw = new FileWriter(cfg);
				BufferedWriter bw = new BufferedWriter(fw);
				bw.write("# This is a space-seperated list of worlds that will act as plot worlds");
				bw.newLine();
				bw.write("plot-worlds: world");
				bw.newLine();
				bw.write("# This settings controls whether plots should be counted per world or for the whole server (valid values: WHOLE_SERVER or PER_WORLD)");
				bw.newLine();
				bw.write("plot-mode: WHOLE_SERVER");
				bw.newLine();
				bw.write("# Set this to true and flying is enabled on plots");
				bw.newLine();
				bw.write("fly-enabled: false");
				bw.newLine();
				bw.write("# If this is set to true, all redstone activities will be blocked.");
				bw.newLine();
				// Only the prefix length matters to the parser, and this key has the same length
				// as "redstone-disabled: ".
				bw.write("redstone_disabled: false");
				bw.newLine();
				bw.write("# If this is set to true, all weather events for the plot world will be cancelled!");
				bw.newLine();
				bw.write("weather-disabled: false");
				bw.newLine();
				bw.write("# This setting controls whether locked plots should be unaccessable for players who don't own AND aren't allowed to build on it.");
				bw.newLine();
				bw.write("should-locked-plots-be-unaccessable: false");
				bw.newLine();
				bw.write("# This is the language setting that you can use to set the language for this plugin");
				bw.newLine();
				bw.write("language: english");
				bw.newLine();
				bw.write("# This is the chance how often a snow layer will be replaced by a snow block. Affects only snow biomes! (Higher values will result in lower replacements!)");
				bw.newLine();
				bw.write("snow-block-chance: 15");
				bw.newLine();
				bw.write("# This is the chance how often a ice block will be replaced by a packed ice block. Affects only snow biomes! (Higher values will result in lower replacements!)");
				bw.newLine();
				bw.write("packed-ice-chance: 10");
				bw.newLine();
				bw.write("# This setting controls whether you can use '/gs setowner' (equal to '/plot setowner') to set the owner of a plot!");
				bw.newLine();
				bw.write("can-use-setowner: false");
				bw.newLine();
				bw.write("# This setting controls the default sign that will be placed if '/gs update' or '/plot update' is invoked and a plot have no sign at its sign location! (valid values: OAK, BIRCH, SPRUCE, JUNGLE, ACACIA, DARK_OAK, CRIMSON, WARPED)");
				bw.newLine();
				bw.write("default-sign: OAK");
				bw.newLine();
				bw.write("# This setting controls the sign color if '/gs update' or '/plot update' is invoked or a plot sign is created. Theoretically you can use multiple formatting codes here! (Notice: This isn't affecting the first line of the plot sign!!)");
				bw.newLine();
				bw.write("sign-color: &f");
				bw.newLine();
				bw.write("# This setting controls the explosion protection in the plot world. HARD_CANCEL will cancel the explosions complete (no sound or effects), SOFT_CANCEL will cancel only the explosion damage (sound and effects will be played), NO_CANCEL is not recommended as it won't cancel any explosion damage to entities or the world! (Valid values: HARD_CANCEL, SOFT_CANCEL, NO_CANCEL)");
				bw.newLine();
				bw.write("explosion-mode: SOFT_CANCEL");
				bw.newLine();
				bw.write("# This setting controls whether plot signs should teleport to their plot, only useful if all plot signs are placed at the spawn of the corresponding world (AT THE CURRENT STATE OF DEVELOPMENT, THIS FUNCTION DOES NOTHING YET BECAUSE IT IS UNFINISHED!!)");
				bw.newLine();
				bw.write("should-plots-signs-teleport: false");
				bw.newLine();
				bw.write("# This list contains all registered plot types, you have to write the name firstly and then the color code for it (Notice: the plot type UNKNOWN is disallowed here, it is only for internal use!)");
				bw.newLine();
				bw.write("plot-types: basic &a vip &6 strand &e public &b");
				bw.newLine();
				// The default types are registered here because the failed parse registered none;
				// errors from repeated registration are ignored.
				try {
					new PlotType("basic", ChatColor.GREEN);
					new PlotType("vip", ChatColor.GOLD);
					new PlotType("strand", ChatColor.YELLOW);
					new PlotType("public", ChatColor.AQUA);
				} catch (Throwable tt) {
				}
				bw.close();
				fw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// These values match the defaults written above and are returned even if writing the
			// file failed.
			return new Config() {

				public boolean isFlyEnabledOnPlots() {
					return false;
				}

				public boolean isRedstoneDisabled() {
					return false;
				}

				public boolean isWeatherDisabled() {
					return false;
				}

				public String getLanguage() {
					return "english";
				}

				public boolean isPlotBlockedIfLocked() {
					return false;
				}

				public int getSnowBlockChance() {
					return 15;
				}

				public int getPackedIceChance() {
					return 10;
				}

				public boolean canOwnerBeSet() {
					return false;
				}

				public SignType getDefaultSign() {
					return SignType.OAK;
				}

				public String getSignColor() {
					return "&f";
				}

				public ExplosionMode getExplosionMode() {
					return ExplosionMode.SOFT_CANCEL;
				}

				public String[] getNamesOfPlotWorlds() {
					return new String[] { "world" };
				}

				public boolean isPlotWorld(World world) {
					if (world == null) {
						return false;
					}
					return world.getName().equalsIgnoreCase("world");
				}

				public PlotMode getPlotMode() {
					return PlotMode.WHOLE_SERVER;
				}

				@Override
				public boolean shouldSignsBeTeleporters() {
					return false;
				}
			};
		}

	}

	/**
	 * Not synchronized, and ignores plot mode and world. The type is compared with ==, unlike
	 * getPlotsGlobal(PlotType), which uses equals. A plot with a null owner never matches, because
	 * the player's UUID is the receiver of equals.
	 */
	public static Plot getPlotForPlayerGlobal(Player p, PlotType type) {
		for (Plot plot : getPlotsGlobal()) {
			if (plot.isOwned() && p.getUniqueId().equals(plot.getOwnerUID()) && plot.getPlotType() == type) {
				return plot;
			}
		}
		return null;
	}

}
