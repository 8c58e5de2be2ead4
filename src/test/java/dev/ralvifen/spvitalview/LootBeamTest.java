/*
 * Drops items, draws a frame and counts beacon beams, count labels and item models in the text
 * output to check how drops merge into one beam and how tier rules set beam height and colour.
 * Each test kills its drops by the ids that the drop commands print.
 */
package dev.ralvifen.spvitalview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ralvifen.spvitalview.client.VitalClient;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LootBeamTest {
    @BeforeAll static void boot() throws Exception { Play.boot(LootBeamTest.class); }

    static long count(String out, String part) { return out.lines().filter(l -> l.contains(part)).count(); }

    @Test void equalDropsShareOneValuableBeamWithCountLabel() {
        String drops = Play.run("/drop minecraft:diamond 5 3 64 0", "/drop minecraft:diamond 5 3 64 -1", "/drop minecraft:diamond 5 3 64 1");
        String out = Play.run("look 3 64 0", "tick 5", "frame");
        assertEquals(1, count(out, "geometry beacon_beam"), out);
        assertTrue(out.contains("at 3.0 -1.6 0.0 vertices 48 height 2.00 colours [#FFFFC94A"), out);
        // Three drops of 5 diamonds merge into one label: 3 × 5 = 15.
        assertTrue(out.contains("text \"×15\""), out);
        assertEquals(1, count(out, "model item 5 minecraft:diamond"), out);
        // The dust particle uses the beam's own colour.
        assertTrue(out.matches("(?s).*particle dust #FFC94A at [^\\n]* light 15728880.*"), out);
        drops.lines().forEach(l -> Play.run("/kill " + Play.id(l)));
    }

    @Test void beamFollowsTierWallGroupingAndItemRules() {
        String drops = Play.run("/setblock 0 64 -3 minecraft:stone", "/drop minecraft:iron_ingot 1 0 64 -6",
                "/drop minecraft:dirt 1 -3 64 0", "/drop minecraft:dirt 1 -3 64 1");
        String out = Play.run("look -3 64 0", "tick", "frame");
        // Only the dirt pair makes a beam; the iron ingot dropped at 0 64 -6, with a stone block
        // set at 0 64 -3, adds none.
        assertEquals(1, count(out, "geometry beacon_beam"), out);
        assertTrue(out.contains("at -3.0 -1.6 0.0 vertices 48 height 1.00 colours [#FFE4E8F0") && out.contains("×2"), out);
        VitalClient.config.lootGroup = false;
        // With grouping off the same two dirt drops each get their own beam and no count label.
        out = Play.run("tick", "frame");
        VitalClient.config.lootGroup = true;
        assertTrue(count(out, "geometry beacon_beam") == 2 && !out.contains("×2"), out);
        VitalClient.config.lootOverrides.put("minecraft:dirt", VitalConfig.LootTier.RARE);
        // An override takes effect on the next frame without a tick, raising dirt from a beam
        // height of 1.00 to the rare height of 2.50.
        out = Play.run("frame");
        VitalClient.config.lootOverrides.clear();
        assertTrue(out.contains("at -3.0 -1.6 0.0 vertices 48 height 2.50 colours [#FFCF79FF"), out);
        // Keeps only lines that carry an id; the setblock line has none.
        drops.lines().filter(l -> l.contains("#")).forEach(l -> Play.run("/kill " + Play.id(l)));
    }
}
