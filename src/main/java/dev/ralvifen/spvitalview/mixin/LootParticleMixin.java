/*
 * Lets a dust particle be flagged as loot through LootParticleAccess. A flagged particle reports
 * full-bright light from getLightColor instead of the light where it is, and unflagged particles
 * keep the vanilla value.
 */
package dev.ralvifen.spvitalview.mixin;

import dev.ralvifen.spvitalview.client.LootParticleAccess;

import net.minecraft.client.particle.DustParticle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DustParticle.class)
public abstract class LootParticleMixin implements LootParticleAccess {
	/**
	 * Starts false; once set by vitalLootParticle it is never cleared.
	 */
	@Unique
	private boolean vitalLoot;

	@Override
	public void vitalLootParticle() {
		vitalLoot = true;
	}

	@Inject(method = "getLightColor", at = @At("HEAD"), cancellable = true)
	private void vitalGlow(float partialTick, CallbackInfoReturnable<Integer> cir) {
		// Full-bright, the same packed light LootBeam uses, so loot glow shows in the dark.
		if (vitalLoot) cir.setReturnValue(15728880);
	}
}
