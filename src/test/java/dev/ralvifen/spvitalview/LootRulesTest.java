/*
 * Calls the tier and colour rules directly, with no running game, and checks which source wins: an
 * override keyed by item id, then one keyed by a registered category id, then the category itself,
 * then the built-in rules by id and the two extra arguments.
 */
package dev.ralvifen.spvitalview;

import static dev.ralvifen.spvitalview.VitalConfig.LootTier.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ralvifen.spcore.api.items.ItemRewardApi;
import dev.ralvifen.spvitalview.client.LootClient;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class LootRulesTest {
    @Test void itemRulesThenCategoriesThenLootRulesPickTierAndColour() {
        VitalConfig c = new VitalConfig();
        // The true flag alone, or the number 2 with false, lifts a plain stick to RARE.
        assertEquals(RARE, LootRules.tier("minecraft:stick", true, 0, c));
        assertEquals(RARE, LootRules.tier("minecraft:stick", false, 2, c));
        assertEquals(RARE, LootRules.tier("minecraft:netherite_ingot", false, 0, c));
        assertEquals(VALUABLE, LootRules.tier("minecraft:diamond_sword", false, 0, c));
        assertEquals(RESOURCE, LootRules.tier("minecraft:iron_ore", false, 0, c));
        assertEquals(COMMON, LootRules.tier("minecraft:dirt", false, 0, c));
        c.lootOverrides.put("minecraft:nether_star", COMMON);
        // An item override beats both the flag and the number.
        assertEquals(COMMON, LootRules.tier("minecraft:nether_star", true, 3, c));
        assertEquals(c.rareColor, LootRules.color("minecraft:dirt", RARE, c));
        c.lootItemColors.put("minecraft:dirt", 0x123456);
        assertEquals(0x123456, LootRules.color("minecraft:dirt", RARE, c));
        c = new VitalConfig();
        ItemRewardApi.register(new ItemRewardApi.Category("test:gems", 0x112233, s -> s.is(Items.DIAMOND)));
        ItemRewardApi.register(new ItemRewardApi.Category("rpg_equipment:epic", 0x445566, s -> s.is(Items.IRON_SWORD)));
        ItemStack diamond = new ItemStack(Items.DIAMOND);
        // A category with no override leaves the diamond COMMON but gives it the category's own
        // colour.
        assertEquals(COMMON, LootClient.tier(diamond, c));
        assertEquals(0x112233, LootClient.color(diamond, c));
        assertEquals(RARE, LootClient.tier(new ItemStack(Items.IRON_SWORD), c));
        c.lootOverrides.put("test:gems", RARE);
        assertEquals(RARE, LootClient.tier(diamond, c));
        // Overriding the category id makes its members RARE and gives them the tier colour in
        // place of the category's.
        assertEquals(c.rareColor, LootClient.color(diamond, c));
        c.lootOverrides.put("minecraft:diamond", RESOURCE);
        assertEquals(RESOURCE, LootClient.tier(diamond, c));
        assertEquals(c.resourceColor, LootClient.color(diamond, c));
    }
}
