// Stand-in for Minecraft's entity renderer: extracts a render state, then submits its model.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Creeper;

public class EntityRenderer {
    public EntityRenderState createRenderState() { return new EntityRenderState(); }

    public void extractRenderState(Entity entity, EntityRenderState state, float partialTick) {
        state.type = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
        state.id = entity.getId();
        // Takes the current position and ignores partialTick, where Minecraft interpolates from
        // the previous tick's position.
        state.x = entity.getX(); state.y = entity.getY(); state.z = entity.getZ();
        state.nameTag = entity.hasCustomName() ? entity.getDisplayName() : null;
        state.extra = entity instanceof Creeper c ? " swell " + c.swell : "";
    }

    public void submit(EntityRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        collector.submitModel(pose, state.type + " #" + state.id + state.extra + (state.nameTag == null ? "" : " tag \"" + state.nameTag.getString() + "\""));
    }
}
