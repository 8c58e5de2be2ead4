/*
 * Adds a LootRenderInfo slot to each item entity render state, read and written through
 * LootRenderAccess.
 */
package dev.ralvifen.spvitalview.mixin;

import dev.ralvifen.spvitalview.client.LootRenderAccess;
import dev.ralvifen.spvitalview.client.LootRenderInfo;

import net.minecraft.client.renderer.entity.state.ItemEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(ItemEntityRenderState.class)
public abstract class ItemStateMixin implements LootRenderAccess {
	@Unique
	private LootRenderInfo vitalInfo = LootRenderInfo.EMPTY;

	@Override
	public LootRenderInfo vitalInfo() {
		return vitalInfo;
	}

	@Override
	public void vitalInfo(LootRenderInfo value) {
		vitalInfo = value;
	}
}
