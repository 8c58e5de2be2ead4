/*
 * Tests feeding grouped animals. One use on a group member spends two wheat per pair and reports
 * the pairs bred. Single animals and turtles are fed without a Bred message, and a group given too
 * little wheat reports it. The helpers allow a type through the admin panel, summon and return
 * ids, reset slot 0 before giving wheat, and count overworld babies.
 */
package dev.ralvifen.spvitalview;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class GroupBreedingTest {
    @BeforeAll static void boot() throws Exception { Play.boot(GroupBreedingTest.class); }
    static void allow(String type) { Play.run("/op", "/spadmin", "/spadmin sp_vitalview mob_stacks add type=minecraft:" + type); }
    static int summon(String at) { return Play.id(Play.run("/summon minecraft:" + at)); }
    /**
     * Clearing slot 0 first makes the given wheat count exact.
     */
    static String give(int wheat) { Game.player.getInventory().items.set(0, ItemStack.EMPTY); return Play.run("/give minecraft:wheat " + wheat); }
    static long calves() { return Game.server.overworld().entities.stream().filter(e -> e instanceof Animal a && a.isBaby()).count(); }

    @Test void feedingAGroupBreedsOnePairForTwoWheat() {
        // Three cows within half a block form one group once cows are allowed; b is the one used.
        summon("cow 3 64 0"); int b = summon("cow 3.5 64 0"); summon("cow 3 64 0.5");
        allow("cow");
        give(4);
        long before = calves();
        // Three cows and four wheat breed one pair: two wheat are spent, two remain, and the third
        // cow stays unpaired.
        String out = Play.run("use " + b);
        assertTrue(out.contains("[action bar] Bred 1 pairs") && out.contains("use SUCCESS_SERVER, hand 2 minecraft:wheat"), out);
        assertEquals(before + 1, calves());
        // The calf stays out of its parents' group: it shows apart, the group stays three.
        out = Play.run("tick 10", "frame");
        assertTrue(out.contains("text \"Cow \u00D73\""), out);
    }

    @Test void singleAnimalsAndTurtlesFeedLikeVanillaAndTooLittleFoodIsReported() {
        int single = summon("cow -10 64 10"), turtle = summon("turtle -10 64 -10");
        summon("turtle -10 64 -10.5");
        int grouped = summon("cow -20 64 0"); summon("cow -20 64 0.5");
        allow("cow");
        allow("turtle");
        give(4);
        String out = Play.run("use " + single, "use " + turtle);
        // The wheat count reaches 3 and then 2, and no Bred message appears.
        assertTrue(out.contains("hand 3 minecraft:wheat") && out.contains("hand 2 minecraft:wheat") && !out.contains("Bred"), out);
        give(1);
        // One wheat is less than the two a pair needs, so the hand keeps 1.
        out = Play.run("use " + grouped);
        assertTrue(out.contains("[action bar] Not enough food to breed") && out.contains("hand 1 minecraft:wheat"), out);
    }
}
