/*
 * Makes creepers that MobStacks marks as followers report a swell direction of -1 on the server,
 * so only non-followers use their own swell logic.
 */
package dev.ralvifen.spvitalview.mixin;

import dev.ralvifen.spvitalview.MobStacks;

import net.minecraft.world.entity.monster.Creeper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Creeper.class)
public abstract class MobCreeperLeaderMixin {
	// Stack followers never start their own fuse on the server
	@Inject(method = "getSwellDir", at = @At("HEAD"), cancellable = true)
	private void vitalOneFuse(CallbackInfoReturnable<Integer> cir) {
		var self = (Creeper) (Object) this;
		// Client creepers keep the vanilla result; on the server, -1 replaces whatever vanilla
		// would compute for every follower, whatever its target.
		if (!self.level().isClientSide() && MobStacks.isFollower(self)) {
			cir.setReturnValue(-1);
		}
	}
}
