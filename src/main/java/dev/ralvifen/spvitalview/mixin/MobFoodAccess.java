/*
 * Exposes Mob's usePlayerItem as vitalUseFood, so code outside the Mob class can call it by
 * casting a mob to this interface.
 */
package dev.ralvifen.spvitalview.mixin;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Mob.class)
public interface MobFoodAccess {
	@Invoker("usePlayerItem")
	void vitalUseFood(Player player, InteractionHand hand, ItemStack stack);
}
