/*
 * Renders frames and checks mob label text under different client settings. It covers name and
 * health with absorption, percent and bar modes, and hiding by a wall, the monsters filter,
 * distance and combat-only. Tests change VitalClient.config directly, and reset restores a default
 * config after each one.
 */
package dev.ralvifen.spvitalview;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ralvifen.spvitalview.client.VitalClient;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HealthBarTest {
    @BeforeAll static void boot() throws Exception { Play.boot(HealthBarTest.class); }
    @AfterEach void reset() { VitalClient.config = new VitalConfig(); }
    static boolean shows(String out, String t) { return out.contains("text \"" + t + "\""); }

    @Test void labelsShowNameAndHealth() {
        int zombie = Play.id(Play.run("/summon minecraft:zombie 3 64 0"));
        int cow = Play.id(Play.run("/summon minecraft:cow 3 64 3"));
        // A 20-health zombie takes 5 to read 15 / 20; absorption level 0 adds the +4 after the
        // cow's 10 / 10.
        Play.run("tick", "/damage " + zombie + " 5", "/effect " + cow + " minecraft:absorption 30 0", "tick 5");
        String out = Play.run("frame");
        for (String t : new String[]{"Zombie", "15 / 20 HP", "Cow", "10 / 10 HP +4"}) assertTrue(shows(out, t), out);
    }

    @Test void percentAndBarModes() {
        int z = Play.id(Play.run("/summon minecraft:zombie 4 64 -3 Pct"));
        Play.run("/damage " + z + " 5", "tick 5");
        VitalClient.config.percent = true;
        // 15 of 20 is 75%.
        assertTrue(shows(Play.run("frame"), "75%"));
        VitalClient.config.mode = VitalConfig.Mode.BAR;
        String out = Play.run("frame");
        // Bar mode keeps the name Pct but shows neither percent nor "x / y" text.
        assertTrue(shows(out, "Pct") && !out.contains("%\"") && !out.contains(" / "), out);
    }

    @Test void wallFiltersDistanceAndCombatHideLabels() {
        // Each mob's name identifies it in the output: Far is farthest out, Calm is never hurt,
        // and Hid sits behind the stone placed later.
        Play.run("/summon minecraft:zombie 6 64 1 Hid", "/summon minecraft:zombie 5 64 -1 Mon", "/summon minecraft:cow 5 64 2 Moo",
                "/summon minecraft:zombie 14 64 -1 Far", "/summon minecraft:zombie 4 64 -2 Calm");
        int hit = Play.id(Play.run("/summon minecraft:zombie 4 64 2 Hit"));
        String out = Play.run("tick", "/damage " + hit + " 1", "tick 5", "frame");
        for (String t : new String[]{"Hid", "Mon", "Moo", "Far", "Calm", "Hit"}) assertTrue(shows(out, t), out);
        // The stone is removed again in the same run so later checks still see Hid.
        assertFalse(shows(Play.run("/setblock 3 65 0 minecraft:stone", "tick 5", "frame", "/setblock 3 65 0 minecraft:air"), "Hid"));
        VitalClient.config.monsters = false;
        out = Play.run("tick", "frame");
        assertTrue(shows(out, "Moo") && !shows(out, "Mon"), out);
        VitalClient.config = new VitalConfig();
        VitalClient.config.distance = 10;
        // A 10-block limit hides Far.
        assertFalse(shows(Play.run("frame"), "Far"));
        VitalClient.config = new VitalConfig();
        VitalClient.config.onlyCombat = true;
        out = Play.run("frame");
        // With combat-only on, the damaged zombie keeps its label and the untouched one loses it.
        assertTrue(shows(out, "Hit") && !shows(out, "Calm"), out);
    }
}
