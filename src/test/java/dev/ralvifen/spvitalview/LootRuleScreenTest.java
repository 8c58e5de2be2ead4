/*
 * Drives the loot rule editor reached from the settings screen by clicking widgets and typing,
 * then checks the screen text, the live config maps and the saved settings file. Each test first
 * resets the config and closes any open screen, and ends with Done then Save before its checks.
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

class LootRuleScreenTest {
    /**
     * Opens settings, goes to the Loot tab, turns two pages and opens its rule editor.
     */
    static final String[] OPEN = {"/spvitalview", "tick", "click Loot", "click >", "click >", "click Edit"};

    @BeforeAll static void boot() throws Exception { Play.boot(LootRuleScreenTest.class); }
    @BeforeEach void defaults() { VitalClient.config = new VitalConfig(); Minecraft.getInstance().gui.setScreen(null); }

    @Test void appliedItemRuleIsSavedWithTheSettings() throws Exception {
        assertTrue(Play.run(OPEN).contains("click \"Edit\""));
        // Widget #0 takes the item id and #1 the colour; two clicks on #3 move the tier button to
        // Valuable.
        String out = Play.run("screen", "click #0", "type minecraft:diamond", "click #3", "click #3", "click #1", "type #12ab34", "click Apply", "screen");
        assertTrue(out.contains("EditBox \"Item id\"") && out.contains("Button \"Valuable\"") && out.contains("text \"Rule applied\""), out);
        Play.run("click Done", "click Save");
        assertEquals(VitalConfig.LootTier.VALUABLE, VitalClient.config.lootOverrides.get("minecraft:diamond"));
        // The typed #12ab34 is stored as the int 0x12AB34.
        assertEquals(0x12AB34, VitalClient.config.lootItemColors.get("minecraft:diamond"));
        assertTrue(Files.readString(VitalClient.CONFIG).contains("\"minecraft:diamond\": \"VALUABLE\""));
    }

    @Test void badIdOrColourIsRefusedAndChangesNothing() {
        Play.run(OPEN);
        // Each pair is an id and a colour with at least one of them malformed: an id with no
        // namespace, or a five-digit colour.
        for (String[] rule : new String[][] {{"stone", ""}, {"minecraft:diamond", "12345"}}) {
            String out = Play.run("click #0", "type " + rule[0], "click #1", "type " + rule[1], "click Apply", "screen");
            assertTrue(out.contains("text \"Invalid item id or color\""), out);
        }
        Play.run("click Done", "click Save");
        assertTrue(VitalClient.config.lootOverrides.isEmpty() && VitalClient.config.lootItemColors.isEmpty());
    }

    @Test void heldItemFillsTheIdAndRemoveDeletesTheRule() {
        Play.run("/give minecraft:iron_ingot");
        Play.run(OPEN);
        // Held item fills the id box with the held stack's id.
        String out = Play.run("click Held item", "click Apply", "screen");
        assertTrue(out.contains("EditBox \"minecraft:iron_ingot\"") && out.contains("text \"Rule applied\""), out);
        assertTrue(Play.run("click Remove", "screen").contains("text \"Rule removed\""));
        Play.run("click Done", "click Save");
        assertTrue(VitalClient.config.lootOverrides.isEmpty());
    }
}
