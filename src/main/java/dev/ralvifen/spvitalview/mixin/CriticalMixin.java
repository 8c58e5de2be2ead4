/*
 * Hooks the head of the server player's crit method so VitalView.critical receives the attacking
 * player and its target before the vanilla critical-hit handling runs.
 */
package dev.ralvifen.spvitalview.mixin;

import dev.ralvifen.spvitalview.VitalView;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public abstract class CriticalMixin {
	@Inject(method = "crit", at = @At("HEAD"))
	private void vitalCritical(Entity target, CallbackInfo ci) {
		// The cast through Object is needed because the mixin class is not a ServerPlayer at
		// compile time.
		VitalView.critical((ServerPlayer) (Object) this, target);
	}
}
