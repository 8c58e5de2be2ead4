/*
 * Gives each GuiItemRenderState an opacity copied from IconOpacity.CURRENT when the state is
 * constructed, and exposes it through IconOpacityAccess. Later render steps then read the value
 * that was in force when the state was created.
 */
package dev.ralvifen.spvitalview.mixin;

import dev.ralvifen.spvitalview.client.IconOpacity;
import dev.ralvifen.spvitalview.client.IconOpacityAccess;

import net.minecraft.client.renderer.state.gui.GuiItemRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiItemRenderState.class)
public abstract class GuiItemOpacityMixin implements IconOpacityAccess {
	@Unique
	private int vitalOpacity = 100;

	@Inject(method = "<init>", at = @At("TAIL"))
	private void captureOpacity(CallbackInfo ci) {
		// Read once at the constructor's TAIL, so a later change to IconOpacity.CURRENT does not
		// affect a state that already exists.
		vitalOpacity = IconOpacity.CURRENT.get();
	}

	@Override
	public int vitalOpacity() {
		return vitalOpacity;
	}
}
