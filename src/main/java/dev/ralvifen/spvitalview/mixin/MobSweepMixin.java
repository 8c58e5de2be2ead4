/*
 * Extends the player's sweep attack to stacked mobs on the server. MobStacks.beginSweep opens a
 * scope for the target, then the vanilla sweep runs, then finishSweep applies damage through a
 * per-mob function. cancelSweep runs in finally, even if either call throws. Players that are not
 * ServerPlayer get the plain vanilla sweep.
 */
package dev.ralvifen.spvitalview.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.ralvifen.spvitalview.MobStacks;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(Player.class)
public abstract class MobSweepMixin {
	/**
	 * Shadow of Player's getEnchantedDamage, so damage is computed separately for each stacked mob
	 * instead of once for the primary target.
	 */
	@Shadow
	protected abstract float getEnchantedDamage(Entity target, float amount, DamageSource source);

	@WrapMethod(method = "doSweepAttack")
	private void vitalSweep(
		Entity target,
		float total,
		DamageSource source,
		float multiplier,
		Operation<Void> original
	) {
		if ((Object) this instanceof ServerPlayer player) {
			var scope = MobStacks.beginSweep(target);
			try {
				original.call(target, total, source, multiplier);

				// Same sweep damage the vanilla attack deals, applied to stacked mobs
				var base = 1f + (float) player.getAttributeValue(Attributes.SWEEPING_DAMAGE_RATIO) * total;
				// For example, a sweeping ratio of 0.5 and a total of 8 give base = 1 + 0.5 × 8 =
				// 5, which then passes through getEnchantedDamage for each mob and is scaled by
				// multiplier.
				MobStacks.finishSweep(
					scope,
					player,
					source,
					mob -> getEnchantedDamage(mob, base, source) * multiplier
				);
			} finally {
				MobStacks.cancelSweep();
			}
		} else {
			original.call(target, total, source, multiplier);
		}
	}
}
