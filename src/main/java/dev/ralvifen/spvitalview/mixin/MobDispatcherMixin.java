/*
 * Skips submitting any entity whose render state was flagged hidden by MobRendererMixin during
 * extraction, and counts each skip in MobClient.hiddenModels. The flag must already be set on the
 * state before submit runs.
 */
package dev.ralvifen.spvitalview.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.ralvifen.spvitalview.client.MobClient;
import dev.ralvifen.spvitalview.client.MobRenderAccess;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityRenderDispatcher.class)
public abstract class MobDispatcherMixin {
	@Inject(method = "submit", at = @At("HEAD"), cancellable = true)
	private void vitalHide(
		EntityRenderState state,
		CameraRenderState camera,
		double x,
		double y,
		double z,
		PoseStack pose,
		SubmitNodeCollector collector,
		CallbackInfo ci
	) {
		// The cast relies on MobRenderStateMixin adding MobRenderAccess to every
		// EntityRenderState; cancelling at HEAD means nothing from submit is drawn for that
		// entity.
		if (((MobRenderAccess) state).vitalMobHidden()) {
			// Increases once per skipped submit and is never reset here.
			MobClient.hiddenModels++;
			ci.cancel();
		}
	}
}
