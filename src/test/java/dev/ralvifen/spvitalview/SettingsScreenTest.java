/*
 * Opens the settings screen by command and drives it through clicks, checking its listed widgets,
 * the live config and the bytes of the settings file. Each test first resets the config and closes
 * any open screen so tests do not see each other's changes.
 */
package dev.ralvifen.spvitalview;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ralvifen.spvitalview.client.VitalClient;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsScreenTest {
    @BeforeAll static void boot() throws Exception { Play.boot(SettingsScreenTest.class); }
    @BeforeEach void defaults() { VitalClient.config = new VitalConfig(); Minecraft.getInstance().gui.setScreen(null); }

    @Test void settingsScreenSavesAToggleThatBecomesLive() throws Exception {
        String out = Play.run("/spvitalview", "tick", "screen");
        for (String tab : new String[] {"Health", "Damage", "Healing", "Effects", "Visibility", "Loot", "Pickups", "Blocks", "Opacity", "Death marker"})
            assertTrue(out.contains("Button \"" + tab + "\""), out);
        assertTrue(out.contains("text \"Enabled\"") && out.contains("text \"1/2\""), out);
        // Clicking the button labelled Off turns percent on, and Save writes it to the file.
        Play.run("click >", "click Off", "click Save");
        assertTrue(VitalClient.config.percent);
        assertTrue(Files.readString(VitalClient.CONFIG).contains("\"percent\": true"));
    }

    @Test void numbersStopAtBoundsResetRestoresDefaultsAndCancelWritesNothing() throws Exception {
        VitalClient.config.scale = 200; VitalClient.config.barHeight = 4;
        byte[] file = Files.readAllBytes(VitalClient.CONFIG);
        // Starting at scale 200 and bar height 4, the clicks on #14, #18 and #17 leave scale and
        // height at their bounds while bar width goes from 96 to 104.
        String out = Play.run("/spvitalview", "tick", "click #14", "click #18", "click #17", "screen", "click Cancel");
        assertTrue(out.contains("#13 Button \"200\"") && out.contains("#19 Button \"4\"") && out.contains("#16 Button \"104\""), out);
        // Cancel leaves the file byte for byte as it was and the live bar width at 96.
        assertArrayEquals(file, Files.readAllBytes(VitalClient.CONFIG));
        assertEquals(96, VitalClient.config.barWidth);
        out = Play.run("/spvitalview", "tick", "click Reset", "screen");
        // Reset shows the default scale of 100 and bar height of 6.
        assertTrue(out.contains("#13 Button \"100\"") && out.contains("#19 Button \"6\""), out);
    }

    @Test void pagesTurnColoursCycleAndThePreviewFollowsTheSelectedSetting() {
        VitalClient.config.lowColor = 0x123456;
        String out = Play.run("/spvitalview", "tick", "click >", "click #13", "click #14", "screen");
        assertTrue(out.contains("text \"2/2\"") && out.contains("Button \"#E2483D\"") && out.contains("Button \"#B92E45\""), out);
        assertTrue(Play.run("click <", "screen").contains("text \"1/2\""));
        // The preview label follows the last setting picked: the Opacity tab, then widget #16.
        out = Play.run("click Opacity", "screen");
        assertTrue(out.contains("text \"Preview: Global opacity\""), out);
        out = Play.run("click #16", "screen");
        assertTrue(out.contains("text \"Preview: Damage\""), out);
    }

    @Test void serverSettingsClosesTheScreenAndSendsSpadmin() {
        String out = Play.run("/spvitalview", "tick", "click Visibility", "click >", "click Edit", "screen");
        // Edit runs /spadmin, whose module list prints the [sp_vitalview] line, and leaves no
        // screen open.
        assertTrue(out.contains("[sp_vitalview]") && out.contains("No screen open"), out);
    }
}
