/*
 * Sets mob grouping rules through admin actions, spawns cows and creepers, and checks group
 * members, the drawn frame and creeper swell to see which mobs group and how a group moves and is
 * drawn. The admin helper runs a bare /spadmin before each action, since that records the panel
 * revision the action is sent with. Rules are also reread after a restart and from broken files.
 */
package dev.ralvifen.spvitalview;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class MobGroupTest {
    /**
     * Turns every grouping switch on with a radius of 2.0; %d fills the group maximum.
     */
    static final String CFG = "configure enabled=On animals=On monsters=On maximum=%d radius=2.0 effects=On sweep=On";

    @BeforeAll static void boot() throws Exception { Play.boot(MobGroupTest.class); }
    static String admin(String action) { return Play.run("/op", "/spadmin", "/spadmin sp_vitalview mob_stacks " + action); }
    static int summon(String at) { return Play.id(Play.run("/summon minecraft:" + at)); }
    static Mob mob(int id) { return (Mob) Game.server.overworld().getEntity(id); }
    static int size(int id) { return MobStacks.members(mob(id)).size(); }

    @Test void threeCowsShowAsOneLabelledModelMovedByTheLeadersAiOnly() {
        assertTrue(admin("add type=minecraft:cow").contains("Saved mob grouping rules."));
        int a = summon("cow 3 64 0"), b = summon("cow 3.5 64 0"), c = summon("cow 3 64 0.5");
        long paused = MobStacks.pausedAiSteps;
        String out = Play.run("tick 20", "/damage " + b + " 1", "/damage " + c + " 1", "tick", "frame");
        assertTrue(out.contains("text \"Cow \u00D73\"") && out.contains("model minecraft:cow #" + a + " "), out);
        assertFalse(out.contains("model minecraft:cow #" + b + " ") || out.contains("model minecraft:cow #" + c + " "), out);
        // Exactly one health bar is drawn for the group, counted as the split parts minus one.
        assertEquals(1, out.split("/ 10 HP").length - 1, out);
        // Damage to the followers shows no popup.
        assertFalse(out.contains("-1 HP"), out);
        assertTrue(MobStacks.pausedAiSteps > paused);
        assertNotEquals(3.0, mob(a).getX());
        // Each follower sits at the leader's x and z, even though the leader has moved off 3.0.
        for (int f : new int[] {b, c}) assertEquals(List.of(mob(a).getX(), mob(a).getZ()), List.of(mob(f).getX(), mob(f).getZ()));
        out = Play.run("/tp " + (mob(a).getX() - 2) + " 64 0", "look " + mob(a).getX() + " 64.7 0", "tick", "frame", "/tp 0 64 0");
        assertTrue(out.contains("crosshair on #" + a), out);
    }

    @Test void wallsNamesAndTheMaximumSplitGroupsAndCreeperFollowersNeverSwell() {
        admin("add type=minecraft:cow");
        admin("add type=minecraft:creeper");
        int w1 = summon("cow -9.5 64 10.5"), w2 = summon("cow -9.5 64 12.3");
        Play.run("/setblock -10 64 11 minecraft:stone", "/setblock -10 65 11 minecraft:stone");
        int named = summon("cow -9.5 64 -10 Bessie"), other = summon("cow -9.5 64 -10.5");
        int m1 = summon("cow -20 64 0"), m2 = summon("cow -20 64 0.5"), m3 = summon("cow -20.5 64 0");
        admin(String.format(CFG, 2));
        // The stone wall between w1 and w2, and the name on one cow, each keep a cow alone.
        assertEquals(List.of(1, 1, 1, 1), List.of(size(w1), size(w2), size(named), size(other)));
        // With maximum 2 the three cows split into a pair and a single; each pair member reports
        // the whole pair, so sizes add to 2 + 2 + 1 = 5.
        assertEquals(5, size(m1) + size(m2) + size(m3));
        admin(String.format(CFG, 8));
        int lead = summon("creeper -2 64 0"), follower = summon("creeper -2 64 0.5");
        Play.run("tick 30");
        assertEquals(2, size(follower));
        assertTrue(((Creeper) mob(lead)).swell > 0);
        assertEquals(0, ((Creeper) mob(follower)).swell);
    }

    @Test void rulesSurviveARestartAndABrokenFileGivesDefaults() throws Exception {
        admin("add type=minecraft:cow");
        admin(String.format(CFG, 5));
        // Clearing the live rules shows that the values checked after the restart came from the
        // file.
        MobStacks.rules = new MobStackRules();
        Play.run("restart");
        assertEquals(5, MobStacks.rules.maximum);
        assertTrue(MobStacks.rules.types.contains("minecraft:cow"));
        admin(String.format(CFG, 8));
        Path bad = MobStacks.CONFIG.resolveSibling("bad.json");
        for (String text : new String[] {"{\"maximum\": 3,", "{\"maximum\": 3, \"radius\": 99}"}) {
            Files.writeString(bad, text);
            MobStackRules r = MobStackRules.read(bad);
            // Both the truncated file and the one with radius 99 are dropped whole: the file's
            // maximum 3 is not kept and no types are read.
            assertEquals(List.of(8, 2.0, 0), List.of(r.maximum, r.radius, r.types.size()), text);
        }
    }
}
