// Stand-in for Minecraft's PoseStack: a stack of model matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;

import org.joml.Matrix4f;

public class PoseStack {
    /**
     * Pose holds only the model matrix; Minecraft's Pose also carries a normal matrix, so nothing
     * here tracks normals when poses are pushed or moved.
     */
    public record Pose(Matrix4f pose) {}
    private final ArrayDeque<Pose> stack = new ArrayDeque<>();
    public PoseStack() { stack.push(new Pose(new Matrix4f())); }
    public Pose last() { return stack.peek(); }
    public void pushPose() { stack.push(new Pose(new Matrix4f(last().pose()))); }
    public void popPose() { stack.pop(); }
    public void translate(double x, double y, double z) { last().pose().translate((float) x, (float) y, (float) z); }
}
