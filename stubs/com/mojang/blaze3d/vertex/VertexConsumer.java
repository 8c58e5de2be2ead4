// Stand-in for Minecraft's VertexConsumer.
package com.mojang.blaze3d.vertex;

/**
 * Only these six methods are declared; Minecraft's interface also has others, such as setUv1 and
 * setUv2.
 */
public interface VertexConsumer {
    VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);
    VertexConsumer setColor(int argb);
    VertexConsumer setUv(float u, float v);
    VertexConsumer setOverlay(int overlay);
    VertexConsumer setLight(int light);
    VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z);
}
