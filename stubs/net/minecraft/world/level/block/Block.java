// Stand-in for Minecraft's Block: a full cube with a hardness and the tool tier it needs for drops.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final float hardness; public final boolean requiresTool; public final int level;
    private final BlockState state = new BlockState(this);

    /** level: the lowest tool tier that harvests it (0 wood .. 5 netherite). */
    public Block(float hardness, boolean requiresTool, int level) { this.hardness = hardness; this.requiresTool = requiresTool; this.level = level; }
    public BlockState defaultBlockState() { return state; }
    public String getDescriptionId() { var id = BuiltInRegistries.BLOCK.getKey(this); return "block." + id.getNamespace() + "." + id.getPath(); }
    public Component getName() { return Component.translatable(getDescriptionId()); }
    public Item asItem() { return BuiltInRegistries.ITEM.getValue(BuiltInRegistries.BLOCK.getKey(this)); }
}
