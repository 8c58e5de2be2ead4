// Stand-in for Minecraft's textured-quad GUI render state.
package net.minecraft.client.renderer.state.gui;

import org.joml.Matrix3x2f;

public record BlitRenderState(String pipeline, String textureSetup, Matrix3x2f pose, int x0, int y0, int x1, int y1,
        float u0, float u1, float v0, float v1, int color, Object scissorArea, Object bounds) {}
