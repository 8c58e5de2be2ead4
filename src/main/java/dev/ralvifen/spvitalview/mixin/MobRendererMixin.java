/*
 * After a renderer fills an entity render state, records whether MobClient hides that entity, and
 * drops the name tag when MobClient.count reports more than one for it.
 */
package dev.ralvifen.spvitalview.mixin;

import dev.ralvifen.spvitalview.client.MobClient;
import dev.ralvifen.spvitalview.client.MobRenderAccess;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityRenderer.class)
public abstract class MobRendererMixin {
	@Inject(method = "extractRenderState", at = @At("TAIL"))
	private void vitalGroup(Entity entity, EntityRenderState state, float partialTick, CallbackInfo ci) {
		((MobRenderAccess) state).vitalMobHidden(MobClient.hidden(entity));
		// A count of 1 or less keeps the vanilla name tag; the hidden flag above is written on
		// every extraction, false included, so an earlier true value never lingers.
		if (MobClient.count(entity) > 1) state.nameTag = null;
	}
}
