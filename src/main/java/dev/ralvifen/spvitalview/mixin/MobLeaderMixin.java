/*
 * Ties mob ticking to MobStacks on the server. Each tick first calls MobStacks.anchor, and
 * serverAiStep is cancelled for followers, with MobStacks.pausedAiSteps counting each skipped
 * step.
 */
package dev.ralvifen.spvitalview.mixin;

import dev.ralvifen.spvitalview.MobStacks;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class MobLeaderMixin {
	@Inject(method = "tick", at = @At("HEAD"))
	private void vitalFollow(CallbackInfo ci) {
		var mob = (Mob) (Object) this;
		// Runs at the head of tick, before the rest of the tick, and never on the client.
		if (!mob.level().isClientSide()) MobStacks.anchor(mob);
	}

	// Only the stack leader runs its AI
	@Inject(method = "serverAiStep", at = @At("HEAD"), cancellable = true)
	private void vitalSingleAi(CallbackInfo ci) {
		if (MobStacks.isFollower((Mob) (Object) this)) {
			MobStacks.pausedAiSteps++;
			ci.cancel();
		}
	}
}
