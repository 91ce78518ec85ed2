// Stand-in for the Bukkit plug-in description, which no reachable registry serves: the name, version, main class
// and commands of a plugin.yml.
package org.bukkit.plugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginDescriptionFile {

    private final Map<String, String> values = new HashMap<>();
    private final List<String> commands = new ArrayList<>();

    public PluginDescriptionFile(String name, String version) {
        values.put("name", name);
        values.put("version", version);
    }

    /**
     * Reads the top-level "key: value" lines and the names under "commands:" (indented by two spaces).
     */
    public PluginDescriptionFile(InputStream in) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.matches("\\w\\S*:.*")) {
                    values.put(line.substring(0, line.indexOf(':')), line.substring(line.indexOf(':') + 1).trim());
                } else if (line.matches("  \\w\\S*:\\s*") && values.containsKey("commands")) {
                    commands.add(line.trim().replace(":", ""));
                }
            }
        }
    }

    public String getName() {
        return values.get("name");
    }

    public String getVersion() {
        return values.get("version");
    }

    public String getMain() {
        return values.get("main");
    }

    public List<String> getCommands() {
        return commands;
    }
}
