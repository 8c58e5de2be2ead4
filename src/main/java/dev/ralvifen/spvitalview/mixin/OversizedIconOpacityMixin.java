/*
 * Applies the stored GUI item opacity to oversized items, which are drawn through a
 * picture-in-picture texture. Each BlitRenderState created in blitTexture is passed through
 * IconOpacity.tint, using the opacity that GuiItemOpacityMixin captured on the wrapped
 * GuiItemRenderState.
 */
package dev.ralvifen.spvitalview.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import dev.ralvifen.spvitalview.client.IconOpacity;
import dev.ralvifen.spvitalview.client.IconOpacityAccess;

import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.state.gui.BlitRenderState;
import net.minecraft.client.renderer.state.gui.pip.OversizedItemRenderState;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(PictureInPictureRenderer.class)
public abstract class OversizedIconOpacityMixin {
	@ModifyExpressionValue(
		method = "blitTexture",
		at = @At(value = "NEW", target = "net/minecraft/client/renderer/state/gui/BlitRenderState")
	)
	private BlitRenderState tint(BlitRenderState state, @Local(argsOnly = true) PictureInPictureRenderState item) {
		// Other picture-in-picture states carry no item opacity, so their blit state is returned
		// untouched.
		if (!(item instanceof OversizedItemRenderState oversized)) return state;
		// The cast works because GuiItemOpacityMixin adds IconOpacityAccess to every
		// GuiItemRenderState.
		return IconOpacity.tint(
			state,
			((IconOpacityAccess) oversized.guiItemRenderState()).vitalOpacity()
		);
	}
}
