// Stand-in for Minecraft's block tags, holding the stand-in blocks.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

/**
 * Tags here are fixed handfuls of ids; Minecraft loads tag contents from data packs.
 */
public final class BlockTags {
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = TagKey.of("mineable/pickaxe", "minecraft:stone", "minecraft:cobblestone", "minecraft:iron_ore", "minecraft:diamond_ore", "minecraft:obsidian");
    public static final TagKey<Block> MINEABLE_WITH_AXE = TagKey.of("mineable/axe", "minecraft:oak_log", "minecraft:oak_planks", "minecraft:chest");
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = TagKey.of("mineable/shovel", "minecraft:dirt", "minecraft:sand");
    public static final TagKey<Block> MINEABLE_WITH_HOE = TagKey.of("mineable/hoe", "minecraft:oak_leaves");
    public static final TagKey<Block> LEAVES = TagKey.of("leaves", "minecraft:oak_leaves");
    public static final TagKey<Block> WOOL = TagKey.of("wool", "minecraft:white_wool");
}
