/*
 * Lowers block opacity through the settings screen, clicking widget #16 five times on the Opacity
 * tab's second page and saving, then checks that a block drawn from the item atlas and a skull
 * drawn through pip get the same tint.
 */
package dev.ralvifen.spvitalview;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ralvifen.spvitalview.client.VitalClient;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class IconOpacityTest {
    @BeforeAll static void boot() throws Exception { Play.boot(IconOpacityTest.class); }
    static String look(String block) { return Play.run("/setblock 2 65 0 minecraft:" + block, "look 2.5 65.5 0.5", "tick", "frame"); }

    @Test void blockOpacityFadesAtlasAndOversizedIcons() {
        Play.run("/spvitalview", "tick", "click Opacity", "click >");
        for (int i = 0; i < 5; i++) Play.run("click #16");
        Play.run("click Save");
        assertTrue(look("stone").contains("item minecraft:stone at 231,15 item_atlas blit #7F7F7F7F"));
        assertTrue(look("skeleton_skull").contains("item minecraft:skeleton_skull at 231,15 pip blit #7F7F7F7F"));
        // Puts the static setting back so the shared client config is unaltered.
        VitalClient.config.blockOpacity = 100;
    }
}
