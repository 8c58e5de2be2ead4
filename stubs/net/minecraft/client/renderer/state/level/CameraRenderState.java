// Stand-in for Minecraft's camera render state.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

public record CameraRenderState(Vec3 pos) {}
