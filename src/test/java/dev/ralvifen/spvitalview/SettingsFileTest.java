/*
 * Starts the game on a freshly cleared run folder whose settings file is malformed, and checks
 * that the client falls back to default settings, warns on the settings screen and leaves the file
 * as it was. A second test loads from a temporary folder holding only the old single settings file
 * and checks its move into the new folder.
 */
package dev.ralvifen.spvitalview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ralvifen.spvitalview.client.VitalClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;

class SettingsFileTest {
    static final Path DIR = Path.of("run", "SettingsFileTest"), FILE = DIR.resolve("config/sp-vitalview/settings.json");

    @BeforeAll static void boot() throws Exception {
        // Deleting in reverse walk order removes each file before its folder.
        if (Files.exists(DIR)) try (var s = Files.walk(DIR)) { s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, "{\"scale\": 150, broken");
        Game.boot(DIR, false);
    }

    @Test void brokenSettingsFileStartsWithDefaultsAndTheScreenWarns() throws Exception {
        String out = Play.run("/spvitalview", "tick", "screen");
        assertTrue(out.contains("text \"Settings file unreadable; using defaults\""), out);
        // Both configs are compared as JSON text, which covers every serialised field.
        assertEquals(VitalConfig.JSON.toJson(new VitalConfig()), VitalConfig.JSON.toJson(VitalClient.config));
        assertEquals("{\"scale\": 150, broken", Files.readString(FILE));
    }

    @Test void oldSettingsFileIsMigratedOnce(@TempDir Path config) throws Exception {
        Files.writeString(config.resolve("sp-vitalview.json"), "{\"scale\": 150}");
        assertEquals(150, VitalConfig.loadShared(config).scale);
        assertTrue(Files.readString(config.resolve("sp-vitalview/settings.json")).contains("\"scale\": 150"));
        Files.writeString(config.resolve("sp-vitalview.json"), "{\"scale\": 50}");
        assertEquals(150, VitalConfig.loadShared(config).scale);
    }
}
