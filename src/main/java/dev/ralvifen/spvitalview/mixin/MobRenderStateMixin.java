/*
 * Adds a hidden flag to every entity render state, written by MobRendererMixin during extraction
 * and read by MobDispatcherMixin before submit.
 */
package dev.ralvifen.spvitalview.mixin;

import dev.ralvifen.spvitalview.client.MobRenderAccess;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(EntityRenderState.class)
public abstract class MobRenderStateMixin implements MobRenderAccess {
	@Unique
	private boolean vitalHidden;

	@Override
	public boolean vitalMobHidden() {
		return vitalHidden;
	}

	@Override
	public void vitalMobHidden(boolean value) {
		vitalHidden = value;
	}
}
