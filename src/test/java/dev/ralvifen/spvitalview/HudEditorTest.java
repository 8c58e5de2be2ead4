/*
 * Uses the /sphud editor to drag the block box and save, then checks the saved file and where the
 * box is drawn in game. It also checks that saving is refused, leaving the file alone, when the
 * file changed on disk or a config warning is set. defaults writes a fresh default file and closes
 * any screen before each test.
 */
package dev.ralvifen.spvitalview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ralvifen.spvitalview.client.VitalClient;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HudEditorTest {
    // Block box 190x47 at 225,10.1 on 640x360 moved to 25% / 62%.
    static final String DRAG = "drag 300 30 189.5 213";

    @BeforeAll static void boot() throws Exception { Play.boot(HudEditorTest.class); }
    @BeforeEach void defaults() throws Exception {
        VitalClient.config = new VitalConfig(); VitalClient.config.save(VitalClient.CONFIG);
        VitalClient.configWarning = ""; Minecraft.getInstance().gui.setScreen(null);
    }

    @Test void movedBlockBoxIsSavedAndDrawnThere() throws Exception {
        String out = Play.run("/sphud", "screen");
        assertTrue(out.contains("text \"Block information\"") && out.contains("text \"Pickup notifications\""), out);
        // After saving, the box is drawn from the new percents, placing the Stone text at 143,199.
        out = Play.run(DRAG, "click Save", "click Done", "look 0 63 2", "tick", "frame");
        String file = Files.readString(VitalClient.CONFIG);
        assertTrue(file.contains("\"blockX\": 25") && file.contains("\"blockY\": 62"), file);
        assertTrue(out.contains("text \"Stone\" at 143,199"), out);
    }

    @Test void changedOrBrokenSettingsFileRefusesTheSave() throws Exception {
        Play.run("/sphud");
        // A different file written after /sphud opened makes the editor's copy stale, so the save
        // is refused.
        VitalConfig other = new VitalConfig(); other.blockY = 40; other.save(VitalClient.CONFIG);
        assertTrue(Play.run(DRAG, "click Save", "screen").contains("text \"VitalView file changed; reopen /sphud after reloading VitalView\""));
        Play.run("click Done");
        // Setting configWarning to configError blocks saving with the repair message.
        VitalClient.configWarning = "configError";
        assertTrue(Play.run("/sphud", DRAG, "click Save", "screen").contains("text \"Repair the VitalView settings file before saving\""));
        // After both refusals blockX is still the default 50 in memory and on disk.
        assertEquals(50, VitalClient.config.blockX);
        assertTrue(Files.readString(VitalClient.CONFIG).contains("\"blockX\": 50"));
    }
}
