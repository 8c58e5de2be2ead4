// Stand-in for Minecraft's BlockState: one state per block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockState {
    private final Block block;
    public BlockState(Block block) { this.block = block; }
    public Block getBlock() { return block; }
    public boolean is(Block b) { return block == b; }
    public boolean is(TagKey<Block> tag) { return tag.ids().contains(BuiltInRegistries.BLOCK.getKey(block).toString()); }
    public boolean isAir() { return block == Blocks.AIR; }
    public boolean requiresCorrectToolForDrops() { return block.requiresTool; }
    public float getDestroySpeed(Level level, BlockPos pos) { return block.hardness; }
    /**
     * Always the block's own item; in Minecraft some blocks, such as crops, give another.
     */
    public ItemStack getCloneItemStack(Level level, BlockPos pos, boolean data) { return new ItemStack(block.asItem()); }
}
