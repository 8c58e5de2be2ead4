/*
 * Wraps hurtServer on living entities and players so that MobStacks.allowSweepDamage can veto a
 * hit first. Otherwise the hit runs with its DamageSource stored in VitalView.DAMAGE, so code
 * reached during the original call can read it.
 */
package dev.ralvifen.spvitalview.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.ralvifen.spvitalview.MobStacks;
import dev.ralvifen.spvitalview.VitalView;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;

@Mixin({LivingEntity.class, Player.class})
public abstract class DamageMixin {
	@WrapMethod(method = "hurtServer")
	private boolean vitalDamage(ServerLevel level, DamageSource source, float value, Operation<Boolean> original) {
		// Returning false skips the original call entirely, so the hit is reported as not applied.
		if (!MobStacks.allowSweepDamage((LivingEntity) (Object) this)) return false;

		// Keep the current source visible during the call, restoring any outer one for nested hits
		var previous = VitalView.DAMAGE.get();
		VitalView.DAMAGE.set(source);
		try {
			return original.call(level, source, value);
		} finally {
			// Removing instead of storing null clears the slot once the outermost hit finishes.
			if (previous == null) VitalView.DAMAGE.remove();
			else VitalView.DAMAGE.set(previous);
		}
	}
}
