/*
 * Makes living entities that MobClient.hidden reports as hidden unpickable on the client, so
 * client-side targeting passes over them while they are not drawn.
 */
package dev.ralvifen.spvitalview.mixin;

import dev.ralvifen.spvitalview.client.MobClient;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class MobPickMixin {
	@Inject(method = "isPickable", at = @At("HEAD"), cancellable = true)
	private void vitalPick(CallbackInfoReturnable<Boolean> cir) {
		var self = (LivingEntity) (Object) this;
		// Server-side calls and visible entities keep the vanilla result.
		if (self.level().isClientSide() && MobClient.hidden(self)) {
			cir.setReturnValue(false);
		}
	}
}
