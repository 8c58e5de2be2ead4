// Stand-in for Minecraft's Item: stack size, rarity, tool kind and tier, attack damage.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item {
    public final int maxStack; public final Rarity rarity; public final String tool; public final int level; public final float damage;
    /** Drawn through the picture-in-picture path in the GUI instead of the item atlas. */
    public final boolean oversized;
    public final Block block;

    public Item(int maxStack, Rarity rarity, String tool, int level, float damage, boolean oversized, Block block) {
        this.maxStack = maxStack; this.rarity = rarity; this.tool = tool; this.level = level; this.damage = damage; this.oversized = oversized; this.block = block;
    }
    public String getDescriptionId() {
        if (block != null) return block.getDescriptionId();
        var id = BuiltInRegistries.ITEM.getKey(this); return "item." + id.getNamespace() + "." + id.getPath();
    }
    public boolean isCorrectToolForDrops(BlockState state) {
        TagKey<Block> tag = tool == null ? null : switch (tool) {
            case "pickaxe" -> BlockTags.MINEABLE_WITH_PICKAXE; case "axe" -> BlockTags.MINEABLE_WITH_AXE;
            case "shovel" -> BlockTags.MINEABLE_WITH_SHOVEL; case "hoe" -> BlockTags.MINEABLE_WITH_HOE; default -> null; };
        // Tool tiers are numbers compared with the block's level; Minecraft checks tags of blocks
        // each tier cannot mine.
        return tag != null && state.is(tag) && level >= state.getBlock().level;
    }
}
