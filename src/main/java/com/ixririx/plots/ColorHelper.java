/*
 * Turns ampersand codes into Bukkit chat colors: &0 to &9 and &a to &f are colors, and &k, &l, &m,
 * &n, &o and &r are formatting. convert rewrites every code in a string. getColorFromCode picks
 * one ChatColor from a string, filtered by one of the three int mode constants. containsOnlyCodes
 * tests whether a string is made only of code characters.
 */
package com.ixririx.plots;

import org.bukkit.ChatColor;

/**
 * Plots color helper
 */
public final class ColorHelper {
    
    /**
     * Color modes (colors only, colors and formatting, formatting only)
     */
    public static final int COLOR_MODE = 114, COLOR_FORMATTING_MODE = 115, FORMATTING_MODE = 116;
    
    /**
     * Convert string into a colored string
     * 
     * @param line String
     * @return Colored string
     */
    public static String convert(String line) {
        // The patterns are regexes with no metacharacters, so they match literally. Only lowercase
        // codes are replaced, so "&A" stays unchanged.
        return line.replaceAll("&0", ChatColor.BLACK + "").replaceAll("&1", ChatColor.DARK_BLUE + "")
                .replaceAll("&2", ChatColor.DARK_GREEN + "").replaceAll("&3", ChatColor.DARK_AQUA + "")
                .replaceAll("&4", ChatColor.DARK_RED + "").replaceAll("&5", ChatColor.DARK_PURPLE + "")
                .replaceAll("&6", ChatColor.GOLD + "").replaceAll("&7", ChatColor.GRAY + "")
                .replaceAll("&8", ChatColor.DARK_GRAY + "").replaceAll("&9", ChatColor.BLUE + "")
                .replaceAll("&a", ChatColor.GREEN + "").replaceAll("&b", ChatColor.AQUA + "")
                .replaceAll("&c", ChatColor.RED + "").replaceAll("&d", ChatColor.LIGHT_PURPLE + "")
                .replaceAll("&e", ChatColor.YELLOW + "").replaceAll("&f", ChatColor.WHITE + "")
                .replaceAll("&k", ChatColor.MAGIC + "").replaceAll("&l", ChatColor.BOLD + "")
                .replaceAll("&m", ChatColor.STRIKETHROUGH + "").replaceAll("&n", ChatColor.UNDERLINE + "")
                .replaceAll("&o", ChatColor.ITALIC + "").replaceAll("&r", ChatColor.RESET + "");
    }
    
    /**
     * Returns a chat color by a string and the supported mode
     * 
     * @param line String
     * @param mode Color mode ({@link #COLOR_MODE}, {@link #COLOR_FORMATTING_MODE}, {@link #FORMATTING_MODE})
     * @return Chat color or null
     */
    public static ChatColor getColorFromCode(String line, int mode) {
        // Any int other than the three mode constants yields null before the string is inspected.
        if (mode != COLOR_MODE && mode != COLOR_FORMATTING_MODE && mode != FORMATTING_MODE)
            return null;
        // A null line gives null rather than throwing.
        if (line == null)
            return null;
        
        // The checks run in this fixed order, so the earliest code in this list that is present
        // wins, not the one that comes first in the string. For example, "&c&0" returns BLACK, and
        // "&l&4" in COLOR_FORMATTING_MODE returns DARK_RED, because colors are tested before
        // formatting.
        if (line.contains("&0") && (mode == COLOR_MODE || mode == COLOR_FORMATTING_MODE))
            return ChatColor.BLACK;
        if (line.contains("&1") && (mode == COLOR_MODE || mode == COLOR_FORMATTING_MODE))
            return ChatColor.DARK_BLUE;
        if (line.contains("&2") && (mode == COLOR_MODE || mode == COLOR_FORMATTING_MODE))
            return ChatColor.DARK_GREEN;
        if (line.contains("&3") && (mode == COLOR_MODE || mode == COLOR_FORMATTING_MODE))
            return ChatColor.DARK_AQUA;
        if (line.contains("&4") && (mode == COLOR_MODE || mode == COLOR_FORMATTING_MODE))
            return ChatColor.DARK_RED;
        if (line.contains("&5") && (mode == COLOR_MODE || mode == COLOR_FORMATTING_MODE))
            return ChatColor.DARK_PURPLE;
        if (line.contains("&6") && (mode == COLOR_MODE || mode == COLOR_FORMATTING_MODE))
            return ChatColor.GOLD;
        if (line.contains("&7") && (mode == COLOR_MODE || mode == COLOR_FORMATTING_MODE))
            return ChatColor.GRAY;
        if (line.contains("&8") && (mode == COLOR_MODE || mode == COLOR_FORMATTING_MODE))
            return ChatColor.DARK_GRAY;
        if (line.contains("&9") && (mode == COLOR_MODE || mode == COLOR_FORMATTING_MODE))
            return ChatColor.BLUE;
        if (line.contains("&a") && (mode == COLOR_MODE || mode == COLOR_FORMATTING_MODE))
            return ChatColor.GREEN;
        if (line.contains("&b") && (mode == COLOR_MODE || mode == COLOR_FORMATTING_MODE))
            return ChatColor.AQUA;
        if (line.contains("&c") && (mode == COLOR_MODE || mode == COLOR_FORMATTING_MODE))
            return ChatColor.RED;
        if (line.contains("&d") && (mode == COLOR_MODE || mode == COLOR_FORMATTING_MODE))
            return ChatColor.LIGHT_PURPLE;
        if (line.contains("&e") && (mode == COLOR_MODE || mode == COLOR_FORMATTING_MODE))
            return ChatColor.YELLOW;
        if (line.contains("&f") && (mode == COLOR_MODE || mode == COLOR_FORMATTING_MODE))
            return ChatColor.WHITE;
        // Formatting codes count only in COLOR_FORMATTING_MODE or FORMATTING_MODE. In COLOR_MODE,
        // "&l" falls through to null.
        if (line.contains("&k") && (mode == COLOR_FORMATTING_MODE || mode == FORMATTING_MODE))
            return ChatColor.MAGIC;
        if (line.contains("&l") && (mode == COLOR_FORMATTING_MODE || mode == FORMATTING_MODE))
            return ChatColor.BOLD;
        if (line.contains("&m") && (mode == COLOR_FORMATTING_MODE || mode == FORMATTING_MODE))
            return ChatColor.STRIKETHROUGH;
        if (line.contains("&n") && (mode == COLOR_FORMATTING_MODE || mode == FORMATTING_MODE))
            return ChatColor.UNDERLINE;
        if (line.contains("&o") && (mode == COLOR_FORMATTING_MODE || mode == FORMATTING_MODE))
            return ChatColor.ITALIC;
        if (line.contains("&r") && (mode == COLOR_FORMATTING_MODE || mode == FORMATTING_MODE))
            return ChatColor.RESET;
        
        // Reached when no code that the mode accepts is present. For example, "&4" in
        // FORMATTING_MODE returns null.
        return null;
    }

    /**
     * Returns true if the string contains color codes only
     * 
     * @param color String
     * @return true or false
     */
    public static boolean containsOnlyCodes(String color) {
        // Each character is checked on its own, and code pairs are not checked. So "&&" and "&4a"
        // pass, while uppercase letters such as "&A" fail.
        for (char c : color.toCharArray()) {
            if (c != '&' && c != '0' && c != '1' && c != '2' && c != '3' && c != '4' && c != '5' && c != '6' && c != '7'
                    && c != '8' && c != '9' && c != 'a' && c != 'b' && c != 'c' && c != 'd' && c != 'e' && c != 'f'
                    && c != 'k' && c != 'l' && c != 'm' && c != 'n' && c != 'o' && c != 'r') {
                return false;
            }
        }
        // The empty string and code letters without an ampersand, such as "4a", pass the loop.
        // Requiring an '&' makes both return false.
        return color.contains("&");
    }

}
