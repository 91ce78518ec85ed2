/*
 * Checks a first enable of the plug-in against a hand-written config.txt: it creates the plots,
 * areas and language folders, copies english.txt and german.txt, registers each plot type named in
 * plot-types, and answers commands from the configured language file.
 */
package com.ixririx.plots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Enabling the plug-in
 */
class EnableTest extends PluginFixture {

    @Test
    void enableCopiesTheLanguageFilesRegistersThePlotTypesAndAnswersInTheConfiguredLanguage() throws Exception {
        // In a JVM of its own (pom.xml): no config was read and no language loaded before this enable.
        String[] settings = { "plot-worlds: world", "plot-mode: WHOLE_SERVER", "fly-enabled: false",
                "redstone-disabled: false", "weather-disabled: false", "should-locked-plots-be-unaccessable: false",
                "language: german", "snow-block-chance: 15", "packed-ice-chance: 10", "can-use-setowner: false",
                "default-sign: OAK", "sign-color: &f", "explosion-mode: SOFT_CANCEL",
                "should-plots-signs-teleport: false", "plot-types: basic &a vip &6 strand &e public &b" };
        // restart(true) does not write the plugin folder, so it is created here before the config
        // goes in.
        DATA.mkdirs();
        // Each setting is preceded by a "#" line, and a newline ends the file.
        Files.writeString(new File(DATA, "config.txt").toPath(), "#\n" + String.join("\n#\n", settings) + "\n");
        // Enabling on a new server with WorldEdit reads the config written above.
        restart(true);

        assertTrue(new File(DATA, "plots").isDirectory());
        assertTrue(new File(DATA, "areas").isDirectory());
        assertTrue(new File(DATA, "language/english.txt").isFile());
        assertTrue(new File(DATA, "language/german.txt").isFile());
        // plot-types lists each type name followed by its colour code, and all four names must
        // resolve.
        for (String type : new String[] { "basic", "vip", "strand", "public" })
            assertNotNull(PlotType.getPlotTypeByName(type), type);
        // The unknown-command text now comes from german.txt, so the language setting took effect.
        assertEquals("[Plots] Unbekannter Befehl! Gib /plot help ein", cmd(server.join("alice", "*"), "/plot fly"));
    }
}
