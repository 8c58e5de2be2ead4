/*
 * Attaches loot data to item rendering in two steps. While the render state is extracted it stores
 * LootClient.renderInfo for that entity on the state. When the state is submitted it reads the
 * data back, either to skip drawing the item or to queue a beam first. Extraction must precede
 * submission, since submit reads what extraction wrote.
 */
package dev.ralvifen.spvitalview.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.ralvifen.spvitalview.client.LootBeam;
import dev.ralvifen.spvitalview.client.LootClient;
import dev.ralvifen.spvitalview.client.LootRenderAccess;
import dev.ralvifen.spvitalview.client.LootRenderInfo;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemEntityRenderer.class)
public abstract class ItemRendererMixin {
	/**
	 * At TAIL the vanilla fields of the state are already filled; the ItemEntity cast matches this
	 * renderer's entity type.
	 */
	@Inject(method = "extractRenderState", at = @At("TAIL"))
	private void vitalLootInfo(Entity entity, EntityRenderState state, float partialTick, CallbackInfo ci) {
		((LootRenderAccess) state).vitalInfo(LootClient.renderInfo((ItemEntity) entity, partialTick));
	}

	/**
	 * HEAD and cancellable so a hidden item can stop vanilla drawing; a visible one still draws
	 * normally afterwards.
	 */
	@Inject(method = "submit", at = @At("HEAD"), cancellable = true)
	private void vitalLootBeam(EntityRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera, CallbackInfo ci) {
		LootRenderInfo info = ((LootRenderAccess) state).vitalInfo();
		// Hidden group members draw nothing; the representative stands in for them.
		if (info.hidden()) {
			ci.cancel();
			return;
		}
		// The beam is queued before the item itself.
		if (info.beam()) LootBeam.submit(pose, collector, info);
	}
}
