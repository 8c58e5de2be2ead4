/*
 * Tests the death marker: after the player dies holding items, a card with a despawn timer and the
 * distance appears at the drops. The card survives a restart through the world's deathview.json
 * and goes away when the player stands close. It also follows drops that merged, ends when those
 * drops are killed, and is absent after a death that drops nothing.
 */
package dev.ralvifen.spvitalview;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class DeathMarkerTest {
    @BeforeAll static void boot() throws Exception { Play.boot(DeathMarkerTest.class); }

    /**
     * Matches a timer of 4:xx or 5:xx anywhere in the multi-line frame output.
     */
    static boolean card(String out) { return out.matches("(?s).*text \"Despawns in [45]:\\d\\d\".*"); }
    /**
     * Runs the setup lines, then kills the player by id, so given items drop at the last teleport
     * spot.
     */
    static void die(String... lines) { Play.run(lines); Play.run("/kill " + Game.player.getId()); }

    @Test void deathCardShowsTimerAndDistanceSurvivesRestartAndClearsNearby() throws Exception {
        die("/give minecraft:diamond 2", "/give minecraft:dirt 3", "/tp 10 64 0");
        String out = Play.run("tick", "look 10 64 0", "tick 19", "frame");
        assertTrue(card(out) && out.contains("text \"10 m\""), out);
        out = Play.run("restart", "tick 20", "frame");
        assertTrue(card(out) && out.contains("text \"10 m\""), out);
        assertTrue(Files.readString(Path.of("run/DeathMarkerTest/world/data/sp-vitalview/deathview.json")).contains(Game.player.getUUID().toString()));
        out = Play.run("/tp 10 64 2.5", "look 10 64 0", "tick 20", "frame");
        assertFalse(out.contains("Despawns in"), out);
    }

    @Test void markerFollowsMergedDropsAndEndsWhenDropsAreGone() {
        die("/give minecraft:diamond 2", "/tp -10 64 0");
        // The dropped diamonds land beside the death drops and merge with them; merged keeps the
        // id Play reports.
        int merged = Play.id(Play.run("tick", "look -10 64 0", "/drop minecraft:diamond 10 -10.9 64 -0.5"));
        assertTrue(Play.run("tick 20", "frame").contains("Despawns in"));
        // Killing that merged entity removes the last drop, so the card is gone.
        Play.run("/kill " + merged, "tick 20");
        assertFalse(Play.run("frame").contains("Despawns in"));
        die("/give minecraft:dirt 1", "/tp -10 64 8");
        assertTrue(Play.run("tick 20", "frame").contains("Despawns in"));
        // A death with nothing to drop leaves no card afterwards.
        die();
        assertFalse(Play.run("tick 20", "frame").contains("Despawns in"));
    }
}
