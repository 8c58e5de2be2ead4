// Stand-in for Minecraft's Particle: a position and a 20-tick life; the stand-in world has no light, so it is dark (0).
package net.minecraft.client.particle;

public abstract class Particle {
    public final double x, y, z;
    public int age, lifetime = 20;
    protected Particle(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public int getLightColor(float partialTick) { return 0; }
    public abstract String describe();
}
