// Stand-in for Minecraft's blocks: the few the stand-in world places.
package net.minecraft.world.level.block;

import static net.minecraft.core.registries.BuiltInRegistries.BLOCK;

/**
 * Only these blocks are registered, unlike Minecraft, which registers every vanilla block.
 */
public final class Blocks {
    public static final Block AIR = BLOCK.register("air", new Block(0, false, 0));
    public static final Block STONE = BLOCK.register("stone", new Block(1.5f, true, 0));
    public static final Block BEDROCK = BLOCK.register("bedrock", new Block(-1, false, 0));
    public static final Block DIRT = BLOCK.register("dirt", new Block(0.5f, false, 0));
    public static final Block OAK_LOG = BLOCK.register("oak_log", new Block(2, false, 0));
    public static final Block COBWEB = BLOCK.register("cobweb", new Block(4, true, 0));
    public static final Block GLASS = BLOCK.register("glass", new Block(0.3f, false, 0));
    public static final Block IRON_ORE = BLOCK.register("iron_ore", new Block(3, true, 1));
    public static final Block DIAMOND_ORE = BLOCK.register("diamond_ore", new Block(3, true, 3));
    public static final Block OBSIDIAN = BLOCK.register("obsidian", new Block(50, true, 4));
    public static final Block SKELETON_SKULL = BLOCK.register("skeleton_skull", new Block(1, false, 0));
}
