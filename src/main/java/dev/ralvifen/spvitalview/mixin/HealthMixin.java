/*
 * Reports health and effect changes on living entities. The setHealth wrapper passes
 * VitalView.health the entity and its health from before the change. addEffect notifies VitalView
 * and MobStacks only when the original call returns true.
 */
package dev.ralvifen.spvitalview.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.ralvifen.spvitalview.MobStacks;
import dev.ralvifen.spvitalview.VitalView;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(LivingEntity.class)
public abstract class HealthMixin {
	@WrapMethod(method = "setHealth")
	private void vitalHealth(float value, Operation<Void> original) {
		var self = (LivingEntity) (Object) this;
		// Read before original.call, because afterwards getHealth returns the new value and the
		// old one could not be recovered.
		var before = self.getHealth();
		original.call(value);
		VitalView.health(self, before);
	}

	@WrapMethod(method = "addEffect(Lnet/minecraft/world/effect/MobEffectInstance;Lnet/minecraft/world/entity/Entity;)Z")
	private boolean vitalEffect(MobEffectInstance effect, Entity source, Operation<Boolean> original) {
		// A false result means the effect was not applied, so neither listener is told and false
		// is passed back to the caller.
		boolean changed = original.call(effect, source);
		if (changed) {
			VitalView.effect((LivingEntity) (Object) this, effect);
			MobStacks.effect((LivingEntity) (Object) this, effect, source);
		}
		return changed;
	}
}
