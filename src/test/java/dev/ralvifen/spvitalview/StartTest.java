/*
 * Boots the game with the mod loaded, then checks that a summoned zombie is drawn as a model and
 * that one damage command raises the health event counter by exactly one.
 */
package dev.ralvifen.spvitalview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    @BeforeAll static void boot() throws Exception { Play.boot(StartTest.class); }

    @Test void startLoadsTheModAndWeavesItsMixins() {
        long before = VitalView.healthEvents;
        int zombie = Play.id(Play.run("/summon minecraft:zombie 3 64 0"));
        String out = Play.run("frame", "tick", "/damage " + zombie + " 5", "tick");
        assertTrue(out.contains("model minecraft:zombie #" + zombie), out);
        assertEquals(before + 1, VitalView.healthEvents);
    }
}
