/*
 * Summons zombies, damages, heals and affects them by command and attack, and checks the floating
 * popups in the drawn frame text. A fresh config is set after each test so changed settings do not
 * reach the next one.
 */
package dev.ralvifen.spvitalview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ralvifen.spvitalview.client.VitalClient;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PopupTest {
    @BeforeAll static void boot() throws Exception { Play.boot(PopupTest.class); }
    @AfterEach void reset() { VitalClient.config = new VitalConfig(); }
    static boolean shows(String out, String t) { return out.contains("text \"" + t + "\""); }
    static int zombie(String at) { int z = Play.id(Play.run("/summon minecraft:zombie " + at)); Play.run("tick"); return z; }

    @Test void damageCritHealAndEffectPopups() {
        int z = zombie("3 64 0");
        String out = Play.run("/damage " + z + " 5", "tick", "attack " + z + " crit", "tick", "/heal " + z + " 2", "tick",
                "/effect " + z + " minecraft:slowness 30 1", "tick 5", "frame");
        // The fist deals 1 and a vanilla critical hit multiplies it by 1.5.
        for (String t : new String[]{"-5 HP", "Crit -1.5 HP", "+2 HP"}) assertTrue(shows(out, t), out);
        // the effect popup and the effect row
        assertEquals(2, out.split("text \"Slowness 2 · 0:30\"").length - 1, out);
    }

    @Test void onlyMyDamageHidesOtherAttackers() {
        int a = zombie("4 64 -3"), b = zombie("4 64 -2");
        VitalClient.config.onlyMyDamage = true;
        // The 3 damage is credited to zombie a, so with onlyMyDamage only the player's own hit of
        // 1 is shown.
        String out = Play.run("/damage " + b + " 3 " + a, "attack " + b, "tick", "frame");
        assertTrue(shows(out, "-1 HP") && !shows(out, "-3 HP"), out);
    }

    @Test void popupsExpireAfterFloatTicks() {
        int z = zombie("4 64 3");
        assertTrue(shows(Play.run("/damage " + z + " 7", "tick 35", "frame"), "-7 HP"));
        // The popup still shows 35 ticks after the hit and is gone one tick later.
        assertFalse(shows(Play.run("tick", "frame"), "-7 HP"));
    }

    @Test void crosshairAnchorSitsAtScreenCentrePlusOffset() {
        VitalConfig c = VitalClient.config;
        c.popupAnchor = VitalConfig.PopupAnchor.CROSSHAIR; c.popupX = 10; c.popupY = 20; c.popupRise = 0;
        int z = zombie("5 64 -4");
        String out = Play.run("/damage " + z + " 6", "tick", "frame");
        // The y of 200 is the centre row 180 of the 360-high screen plus popupY 20, since
        // popupRise is 0.
        assertTrue(out.contains("text \"-6 HP\" at 315,200"), out);
    }
}
