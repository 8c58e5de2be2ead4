/*
 * Places a block in front of the player, aims at it and renders a frame, then checks the block
 * box's text lines and colour marks in the output.
 */
package dev.ralvifen.spvitalview;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BlockHudTest {
    @BeforeAll static void boot() throws Exception { Play.boot(BlockHudTest.class); }
    /**
     * Sets the block at 2 65 0, looks at its centre, ticks once and renders.
     */
    static String look(String block) { return Play.run("/setblock 2 65 0 minecraft:" + block, "look 2.5 65.5 0.5", "tick", "frame"); }

    @Test void boxShowsNameModToolAndHarvestMark() {
        String out = look("stone");
        for (String t : new String[]{"Stone", "Minecraft", "Pickaxe (Wood)"}) assertTrue(out.contains("text \"" + t + "\""), out);
        // Without a tool the mark uses #FFFF6464; after a wooden pickaxe is given it switches to
        // #FF65E6A4 and the first disappears.
        assertTrue(out.contains("#FFFF6464=14") && !out.contains("#FF65E6A4"), out);
        out = Play.run("/give minecraft:wooden_pickaxe", "tick", "frame");
        assertTrue(out.contains("#FF65E6A4=4") && !out.contains("#FFFF6464"), out);
    }

    @Test void bedrockIsUnbreakableAndBoxShowsOverContainers() {
        String out = look("bedrock");
        assertTrue(out.contains("text \"Unbreakable\"") && out.contains("#FFFF6464=14"), out);
        out = Play.run("inventory", "frame", "esc");
        assertTrue(out.contains("text \"Bedrock\""), out);
    }
}
