// Stand-in for Minecraft's GameRenderer: owns the camera.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class GameRenderer {
    private final Camera camera;
    public GameRenderer(Minecraft minecraft) { camera = new Camera(minecraft); }
    public Camera mainCamera() { return camera; }
}
