/*
 * Drags the pickup feed and the block box in the HUD position editor and checks the offsets saved
 * for them.
 */
package dev.ralvifen.spvitalview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ralvifen.spvitalview.client.VitalClient;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PositionScreenTest {
    @BeforeAll static void boot() throws Exception { Play.boot(PositionScreenTest.class); }

    @Test void draggingThePickupFeedAndBlockBoxMovesThemAfterSave() {
        // Feed box 184x110 at 12.96,173.4 and block box 190x47 at 225,10.1 on 640x360: +-50% and +25% / +20%.
        Play.run("/spvitalview", "tick", "click Pickups", "click Edit", "drag 100 200 324 79", "click Done",
                "click Blocks", "click Edit", "drag 300 30 410.5 91", "click Done");
        // Done alone leaves the live config alone; pickupX keeps its earlier 2 until Save.
        assertEquals(2, VitalClient.config.pickupX);
        Play.run("click Save");
        VitalConfig c = VitalClient.config;
        assertEquals(52, c.pickupX); assertEquals(20, c.pickupY); assertEquals(75, c.blockX); assertEquals(22, c.blockY);
    }
}
