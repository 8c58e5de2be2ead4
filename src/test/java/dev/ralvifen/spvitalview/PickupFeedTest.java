/*
 * Drops items onto the player and checks the pickup feed rows in drawn frames: how repeat pickups
 * merge, when rows expire and how many rows are kept.
 */
package dev.ralvifen.spvitalview;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ralvifen.spvitalview.client.VitalClient;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PickupFeedTest {
    @BeforeAll static void boot() throws Exception { Play.boot(PickupFeedTest.class); }

    @Test void pickedUpDropsShowMergingRowsThatExpire() {
        String out = Play.run("/drop minecraft:diamond 3 5 64 5", "/tp 5 64 5", "tick", "frame");
        assertTrue(out.contains("text \"Diamond\"") && out.contains("text \"+3\" at 180,267 #FFFFC94A"), out);
        out = Play.run("/drop minecraft:diamond 2 5 64 5", "tick", "inventory", "frame", "esc");
        // The second pickup of 2 merges into the row as 3 + 2 = 5, and the frame drawn with the
        // inventory open still shows it.
        assertTrue(out.contains("text \"+5\"") && !out.contains("\"+2\"") && !out.contains("\"+3\""), out);
        out = Play.run("tick 100", "frame");
        assertFalse(out.contains("text \"Diamond\""), out);
    }

    @Test void feedKeepsAtMostPickupLinesNewestRows() {
        VitalClient.config.pickupLines = 1;
        Play.run("/tp -5 64 5", "/drop minecraft:dirt 1 -5 64 5", "tick", "/drop minecraft:iron_ingot 1 -5 64 5", "tick");
        VitalClient.config.pickupLines = 5;
        // The limit is raised back before drawing, so the missing Dirt row shows it was dropped
        // when the second pickup arrived, not at draw time.
        String out = Play.run("frame");
        assertTrue(out.contains("text \"Iron Ingot\"") && !out.contains("text \"Dirt\""), out);
    }
}
