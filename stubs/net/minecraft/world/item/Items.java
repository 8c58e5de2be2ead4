// Stand-in for Minecraft's items: the ones the mod and the stand-in world name.
package net.minecraft.world.item;

import static net.minecraft.core.registries.BuiltInRegistries.ITEM;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Only these items are registered, unlike Minecraft, which registers every vanilla item, so other
 * item ids have no entry here.
 */
public final class Items {
    private static Item item(String id) { return ITEM.register(id, new Item(64, Rarity.COMMON, null, 0, 1, false, null)); }
    private static Item block(Block b, boolean oversized) { return ITEM.register(net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(b).getPath(), new Item(64, Rarity.COMMON, null, 0, 1, oversized, b)); }
    private static Item tool(String id, String kind, int level, float damage) { return ITEM.register(id, new Item(1, Rarity.COMMON, kind, level, damage, false, null)); }

    public static final Item AIR = block(Blocks.AIR, false);
    public static final Item STONE = block(Blocks.STONE, false), BEDROCK = block(Blocks.BEDROCK, false), DIRT = block(Blocks.DIRT, false),
            OAK_LOG = block(Blocks.OAK_LOG, false), COBWEB = block(Blocks.COBWEB, false), GLASS = block(Blocks.GLASS, false),
            IRON_ORE = block(Blocks.IRON_ORE, false), DIAMOND_ORE = block(Blocks.DIAMOND_ORE, false), OBSIDIAN = block(Blocks.OBSIDIAN, false),
            SKELETON_SKULL = block(Blocks.SKELETON_SKULL, true);
    public static final Item DIAMOND = item("diamond"), IRON_INGOT = item("iron_ingot"), WHEAT = item("wheat"), BONE = item("bone"),
            ROTTEN_FLESH = item("rotten_flesh");
    public static final Item NETHER_STAR = ITEM.register("nether_star", new Item(64, Rarity.RARE, null, 0, 1, false, null));
    public static final Item WOODEN_PICKAXE = tool("wooden_pickaxe", "pickaxe", 0, 2), STONE_PICKAXE = tool("stone_pickaxe", "pickaxe", 1, 3),
            COPPER_PICKAXE = tool("copper_pickaxe", "pickaxe", 2, 3), IRON_PICKAXE = tool("iron_pickaxe", "pickaxe", 3, 4),
            DIAMOND_PICKAXE = tool("diamond_pickaxe", "pickaxe", 4, 5), NETHERITE_PICKAXE = tool("netherite_pickaxe", "pickaxe", 5, 6);
    public static final Item WOODEN_AXE = tool("wooden_axe", "axe", 0, 7), STONE_AXE = tool("stone_axe", "axe", 1, 9),
            COPPER_AXE = tool("copper_axe", "axe", 2, 9), IRON_AXE = tool("iron_axe", "axe", 3, 9),
            DIAMOND_AXE = tool("diamond_axe", "axe", 4, 9), NETHERITE_AXE = tool("netherite_axe", "axe", 5, 10);
    public static final Item WOODEN_SHOVEL = tool("wooden_shovel", "shovel", 0, 2), STONE_SHOVEL = tool("stone_shovel", "shovel", 1, 3),
            COPPER_SHOVEL = tool("copper_shovel", "shovel", 2, 3), IRON_SHOVEL = tool("iron_shovel", "shovel", 3, 4),
            DIAMOND_SHOVEL = tool("diamond_shovel", "shovel", 4, 5), NETHERITE_SHOVEL = tool("netherite_shovel", "shovel", 5, 6);
    public static final Item WOODEN_HOE = tool("wooden_hoe", "hoe", 0, 1), STONE_HOE = tool("stone_hoe", "hoe", 1, 1),
            COPPER_HOE = tool("copper_hoe", "hoe", 2, 1), IRON_HOE = tool("iron_hoe", "hoe", 3, 1),
            DIAMOND_HOE = tool("diamond_hoe", "hoe", 4, 1), NETHERITE_HOE = tool("netherite_hoe", "hoe", 5, 1);
    public static final Item IRON_SWORD = tool("iron_sword", "sword", 3, 6), DIAMOND_SWORD = tool("diamond_sword", "sword", 4, 7);
}
