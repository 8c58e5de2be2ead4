// Stand-in for Minecraft's Camera: at the player's eyes, looking where the player looks, 70 degree perspective.
package net.minecraft.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class Camera {
    private final Minecraft minecraft;
    public Camera(Minecraft minecraft) { this.minecraft = minecraft; }
    public Vec3 position() { return minecraft.player.getEyePosition(); }
    public Matrix4f getViewRotationProjectionMatrix(Matrix4f dest) {
        Vec3 look = minecraft.player.look;
        return dest.setPerspective((float) Math.toRadians(70), (float) Gui.WIDTH / Gui.HEIGHT, 0.05f, 1000f)
                .lookAlong((float) look.x(), (float) look.y(), (float) look.z(), 0, 1, 0);
    }
}
