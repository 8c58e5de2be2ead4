/*
 * Groups three cows with admin actions, hits one with a diamond sword and gives another an effect,
 * then reads each cow's health and effect count to check how damage and effects are shared inside
 * a group.
 */
package dev.ralvifen.spvitalview;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class SharedDamageTest {
    /**
     * %1$s reuses the single argument, so effect sharing and sweep always get the same On or Off.
     */
    static final String CFG = "configure enabled=On animals=On monsters=On maximum=8 radius=2.0 effects=%s sweep=%1$s";

    @BeforeAll static void boot() throws Exception { Play.boot(SharedDamageTest.class); }
    static void admin(String action) { Play.run("/op", "/spadmin", "/spadmin sp_vitalview mob_stacks " + action); }
    static LivingEntity e(int id) { return (LivingEntity) Game.server.overworld().getEntity(id); }
    // Two cows on one spot and one 2 blocks off (out of vanilla's sweep box), grouped at once by the admin action.
    static int[] group(int x, String action) {
        int[] ids = {Play.id(Play.run("/summon minecraft:cow " + x + " 64 10")), Play.id(Play.run("/summon minecraft:cow " + x + " 64 10")),
                Play.id(Play.run("/summon minecraft:cow " + (x + 2) + " 64 10"))};
        admin(action);
        return ids;
    }
    static List<Float> hp(int[] ids) { return List.of(e(ids[0]).getHealth(), e(ids[1]).getHealth(), e(ids[2]).getHealth()); }
    static List<Integer> effects(int[] ids) { return List.of(e(ids[0]).getActiveEffects().size(), e(ids[1]).getActiveEffects().size(), e(ids[2]).getActiveEffects().size()); }

    @Test void aSwordSweepHitsEachOtherMemberOnceAndAnEffectReachesAll() {
        int[] c = group(10, "add type=minecraft:cow");
        Play.run("/give minecraft:diamond_sword", "attack " + c[0], "/effect " + c[1] + " minecraft:slowness 30");
        // From 10 health, the sword's 7 leaves the target at 3 and the sweep's 1 leaves each other
        // member at 9, including the cow outside vanilla's sweep box.
        assertEquals(List.of(3f, 9f, 9f), hp(c));
        assertEquals(List.of(1, 1, 1), effects(c));
    }

    @Test void withSharingOffEffectsStayAndTheSweepIsVanillas() {
        admin("add type=minecraft:cow");
        int[] c = group(-20, String.format(CFG, "Off"));
        Play.run("/give minecraft:diamond_sword", "attack " + c[0], "/effect " + c[1] + " minecraft:slowness 30");
        // Sharing is switched back on for any test that runs after this one.
        admin(String.format(CFG, "On"));
        // With sharing off only the cow on the same spot takes the sweep; the one 2 blocks off
        // keeps 10.
        assertEquals(List.of(3f, 9f, 10f), hp(c));
        assertEquals(List.of(0, 1, 0), effects(c));
    }
}
