/*
 * Hooks the static ItemEntity merge of a source item entity into a target and, once it returns,
 * hands both entities to DeathView.merged.
 */
package dev.ralvifen.spvitalview.mixin;

import dev.ralvifen.spvitalview.DeathView;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemEntity.class)
public abstract class ItemMergeMixin {
	// Death drops that merge keep their marker
	@Inject(method = "merge(Lnet/minecraft/world/entity/item/ItemEntity;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/entity/item/ItemEntity;Lnet/minecraft/world/item/ItemStack;)V", at = @At("TAIL"))
	private static void vitalMerged(ItemEntity target, ItemStack targetStack, ItemEntity source, ItemStack sourceStack, CallbackInfo ci) {
		// At TAIL both stacks have already been updated, so DeathView is told after the merge, not
		// before it.
		DeathView.merged(target, source);
	}
}
