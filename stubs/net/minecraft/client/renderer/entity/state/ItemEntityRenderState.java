// Stand-in for Minecraft's item entity render state.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class ItemEntityRenderState extends EntityRenderState {
    public ItemStack item = ItemStack.EMPTY;
}
