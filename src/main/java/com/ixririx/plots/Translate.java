/*
 * Loads one language file of key=value lines into a static map the first time the class is used,
 * then serves lookups with positional %s substitution. The static initializer reads the language
 * name from Plots.config, so that must be set before anything touches Translate; otherwise the
 * exception is printed and the map stays empty, so translate returns ids unchanged. The bundled
 * german.txt and english.txt are copied to disk only when missing, and a missing configured file
 * falls back to english.txt. translate and getLanguage are synchronized on the class.
 */
package com.ixririx.plots;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.regex.Matcher;

/**
 * Helper class to subministrate language service
 *
 */
public final class Translate {

    /**
     * Keys are stored lowercased and looked up lowercased, so ids are case-insensitive. A key
     * repeated in the file keeps its last value, and values are stored after ColorHelper.convert.
     */
    private static final HashMap<String, String> lang = new HashMap<>();

    /**
     * Loads the language files into the memory
     */
    static {
        try {
            String language = getLanguage();
            // The path is relative to the server's working directory, giving
            // plugins/Plots/language/.
            File file = new File("plugins" + File.separator + "Plots" + File.separator + "language" + File.separator);
            // Both branches copy each bundled resource line by line in UTF-8 only when its file is
            // absent, so language files already on disk are never overwritten; the first branch
            // also creates the directory.
            if (!file.exists()) {
                file.mkdirs();
                File ger = new File(file, "german.txt");
                if(!ger.exists()) {
                    ger.createNewFile();
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(ger), Charset.forName("UTF-8")));
                    BufferedReader german = new BufferedReader(new InputStreamReader(Translate.class.getResourceAsStream("/german.txt"), Charset.forName("UTF-8")));
                    String line = "";
                    while ((line = german.readLine()) != null) {
                        bw.write(line);
                        bw.newLine();
                    }
                    bw.close();
                    german.close();
                }
                File eng = new File(file, "english.txt");
                if (!eng.exists()) {
                    eng.createNewFile();
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(eng), Charset.forName("UTF-8")));
                    BufferedReader english = new BufferedReader(new InputStreamReader(Translate.class.getResourceAsStream("/english.txt"), Charset.forName("UTF-8")));
                    String line = "";
                    while ((line = english.readLine()) != null) {
                        bw.write(line);
                        bw.newLine();
                    }
                    bw.close();
                    english.close();
                }
            } else {
                File ger = new File(file, "german.txt");
                if(!ger.exists()) {
                    ger.createNewFile();
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(ger), Charset.forName("UTF-8")));
                    BufferedReader german = new BufferedReader(new InputStreamReader(Translate.class.getResourceAsStream("/german.txt"), Charset.forName("UTF-8")));
                    String line = "";
                    while ((line = german.readLine()) != null) {
                        bw.write(line);
                        bw.newLine();
                    }
                    bw.close();
                    german.close();
                }
                File eng = new File(file, "english.txt");
                if (!eng.exists()) {
                    eng.createNewFile();
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(eng), Charset.forName("UTF-8")));
                    BufferedReader english = new BufferedReader(new InputStreamReader(Translate.class.getResourceAsStream("/english.txt"), Charset.forName("UTF-8")));
                    String line = "";
                    while ((line = english.readLine()) != null) {
                        bw.write(line);
                        bw.newLine();
                    }
                    bw.close();
                    english.close();
                }
            }
            // A language name with no matching file falls back to english.txt, e.g. "french"
            // without french.txt loads english.txt.
            File lfile = new File(file, language + ".txt");
            if (!lfile.exists()) {
                lfile = new File(file, "english.txt");
            }

            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(lfile), Charset.forName("UTF-8")));
            String line = "";
            while((line = br.readLine()) != null) {
                try {
                    // A line with no '=' is skipped silently if it is empty or made only of spaces
                    // and tabs; any other such line is reported and skipped.
                    if (!line.contains("=")) {
                        if (line.length() == 0 || containsOnlyEmptyCharacter(line)) {
                            continue;
                        }
                        System.err.println("[Plots] Found invalid language entry: " + line);
                        continue;
                    }
                    // Splitting at the first '=' lets values contain '=': "a.b=x=y" gives key
                    // "a.b" and value "x=y". Nothing is trimmed, so in "a.b = x" the key is "a.b "
                    // with its trailing space.
                    int index = line.indexOf("=");

                    String key = line.substring(0, index);
                    String val = line.substring(index + 1, line.length());


                    // A line whose key or value is empty or blank is reported and dropped rather
                    // than stored.
                    if (key.length() == 0 || containsOnlyEmptyCharacter(key)) {
                        System.err.println("[Plots] Found invalid language entry: " + line);
                        continue;
                    }

                    if (val.length() == 0 || containsOnlyEmptyCharacter(val)) {
                        System.err.println("[Plots] Found invalid language entry: " + line);
                        continue;
                    }

                    lang.put(key.toLowerCase(), ColorHelper.convert(val));
                }catch(Throwable e) {
                    // This per-line catch reports one failing line without stopping the rest of
                    // the file from loading.
                    System.err.println("Couldn't handle line '" + line + "':");
                    e.printStackTrace();
                }
            }
            br.close();
        }catch(Throwable t) {
            // A failure outside the line loop, such as a missing file or unset config, is printed
            // and leaves the map holding whatever was loaded before it.
            t.printStackTrace();
        }
    }

    /**
     * Returns the language for the plugin
     * @return The language of Plots
     */
    public static synchronized String getLanguage() {
        return Plots.config.getLanguage();
    }

    /**
     * Translates a part of a message
     *
     * @param id
     *          The id of the message
     * @param args
     *          The parameters which should be included
     * @return The translated message
     */
    public static synchronized String translate(String id, String[] args) {
        try {
            // Return ID if language does not contain the information
            if(!lang.containsKey(id.toLowerCase())) {
                // An unknown id is returned as is, so callers show the raw key rather than null.
                return id;
            }

            // Get message
            String message = lang.get(id.toLowerCase());

            // With null args the message is returned with any %s left in place.
            if(args == null) {
                return message;
            }

            // Each argument replaces the first remaining %s, in order; extra arguments are ignored
            // and extra placeholders stay. For "Plot %s in %s" with {"A"} the result is "Plot A in
            // %s". quoteReplacement keeps '$' and '\' in an argument literal.
            for(String arg : args) {
                if(message.contains("%s")) {
                    message = message.replaceFirst("%s", Matcher.quoteReplacement(arg));
                }
            }
            return message;
        }catch(Throwable e) {
            // Any exception, for example from a null id, is printed and the id itself returned.
            System.err.println("Contact the author (plotsdev) of the Plots plugin with the full stacktrace:");
            e.printStackTrace();
            return id;
        }
    }


    /**
     * Checks whether a string only contains empty characters
     * @param text The string to check
     * @return True if the string only contains empty characters
     */
    private static boolean containsOnlyEmptyCharacter(String text) {
        // null and "" return true, as does " \t "; any other character, including other
        // whitespace, returns false.
        if(text == null) {
            return true;
        }
        boolean onlyEmpty = true;
        for(char c : text.toCharArray()) {
            if(c != ' ' && c != '\t') {
                onlyEmpty = false;
                break;
            }
        }
        return onlyEmpty;
    }
}
