// Stand-in for Minecraft's entity render dispatcher: picks the renderer and submits at the entity's position relative to the camera.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.ItemEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;

public class EntityRenderDispatcher {
    private final EntityRenderer entityRenderer = new EntityRenderer();
    private final ItemEntityRenderer itemRenderer = new ItemEntityRenderer();

    /**
     * Only item entities get their own renderer here and every other type shares one, unlike
     * Minecraft's per-type renderer lookup.
     */
    public EntityRenderer getRenderer(Entity entity) { return entity instanceof ItemEntity ? itemRenderer : entityRenderer; }

    public void submit(EntityRenderState state, CameraRenderState camera, double x, double y, double z, PoseStack pose, SubmitNodeCollector collector) {
        pose.pushPose();
        pose.translate(x, y, z);
        (state instanceof ItemEntityRenderState ? itemRenderer : entityRenderer).submit(state, pose, collector, camera);
        pose.popPose();
    }
}
