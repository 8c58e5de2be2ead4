/*
 * Takes each BlitRenderState that GuiRenderer.submitBlitFromItemAtlas builds for an item icon and
 * substitutes IconOpacity.tint's result. Atlas-drawn icons so carry the opacity held by their
 * GuiItemRenderState.
 */
package dev.ralvifen.spvitalview.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import dev.ralvifen.spvitalview.client.IconOpacity;
import dev.ralvifen.spvitalview.client.IconOpacityAccess;

import net.minecraft.client.gui.render.GuiRenderer;
import net.minecraft.client.renderer.state.gui.BlitRenderState;
import net.minecraft.client.renderer.state.gui.GuiItemRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(GuiRenderer.class)
public abstract class AtlasIconOpacityMixin {
	/**
	 * The cast needs GuiItemRenderState to implement IconOpacityAccess at runtime.
	 */
	@ModifyExpressionValue(
		method = "submitBlitFromItemAtlas",
		at = @At(value = "NEW", target = "net/minecraft/client/renderer/state/gui/BlitRenderState")
	)
	private BlitRenderState tint(BlitRenderState state, @Local(argsOnly = true) GuiItemRenderState item) {
		// Atlas icons take the opacity captured when their GuiItemRenderState was built.
		return IconOpacity.tint(state, ((IconOpacityAccess) item).vitalOpacity());
	}
}
