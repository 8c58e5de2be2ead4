/*
 * Reports to LootNetwork how many items a server player took when touching an item entity, by
 * comparing the stack before and after the vanilla pickup.
 */
package dev.ralvifen.spvitalview.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.ralvifen.spvitalview.LootNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(ItemEntity.class)
public abstract class PickupMixin {
	@WrapMethod(method = "playerTouch")
	private void vitalPickup(Player player, Operation<Void> original) {
		var self = (ItemEntity) (Object) this;
		// Client players and already removed entities take the plain vanilla path and report
		// nothing.
		if (!(player instanceof ServerPlayer serverPlayer) || self.isRemoved()) {
			original.call(player);
			return;
		}

		// A copy keeps the starting count even if the pickup changes the entity's stack object.
		ItemStack before = self.getItem().copy();
		original.call(player);
		// A removed entity means the whole stack was taken
		var taken = self.isRemoved() ? before.getCount() : before.getCount() - self.getItem().getCount();
		// For example, 64 items before and 40 left gives taken = 24; taken is 0 when nothing was
		// picked up, and this is still reported.
		LootNetwork.picked(serverPlayer, before, taken);
	}
}
