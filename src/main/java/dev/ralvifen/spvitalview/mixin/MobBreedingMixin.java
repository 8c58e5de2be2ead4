/*
 * Runs at the head of an animal's mobInteract so MobBreeding.feed can handle feeding for server
 * players. When feed reports true, vanilla interaction is skipped and SUCCESS_SERVER is returned.
 */
package dev.ralvifen.spvitalview.mixin;

import dev.ralvifen.spvitalview.MobBreeding;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Animal.class)
public abstract class MobBreedingMixin {
	@Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
	private void vitalFeedStack(
		Player player,
		InteractionHand hand,
		CallbackInfoReturnable<InteractionResult> cir
	) {
		// Client players fail the instanceof check, so feed is never called for them, and a false
		// result from feed lets vanilla interaction run as normal.
		if (player instanceof ServerPlayer serverPlayer
			&& MobBreeding.feed((Animal) (Object) this, serverPlayer, hand)) {
			cir.setReturnValue(InteractionResult.SUCCESS_SERVER);
		}
	}
}
