// Stand-in for Minecraft's item entity renderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.ItemEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;

public class ItemEntityRenderer extends EntityRenderer {
    @Override public EntityRenderState createRenderState() { return new ItemEntityRenderState(); }

    @Override public void extractRenderState(Entity entity, EntityRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        ((ItemEntityRenderState) state).item = ((ItemEntity) entity).getItem().copy();
    }

    @Override public void submit(EntityRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        // Logs one model line, while Minecraft draws extra copies for larger stacks and bobs and
        // spins the item.
        collector.submitModel(pose, "item " + ((ItemEntityRenderState) state).item + " #" + state.id);
    }
}
