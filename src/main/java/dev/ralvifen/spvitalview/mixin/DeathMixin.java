/*
 * Wraps the server player's die method so that DeathView takes a snapshot before the death runs
 * and gets it back afterwards.
 */
package dev.ralvifen.spvitalview.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.ralvifen.spvitalview.DeathView;

import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(ServerPlayer.class)
public abstract class DeathMixin {
	@WrapMethod(method = "die")
	private void vitalDeath(DamageSource source, Operation<Void> original) {
		var p = (ServerPlayer) (Object) this;
		// Taken before original.call and passed unchanged to died, so DeathView can compare the
		// state before and after the death.
		Set<UUID> before = DeathView.before(p);
		original.call(source);
		DeathView.died(p, before);
	}
}
