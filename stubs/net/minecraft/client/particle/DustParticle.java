// Stand-in for Minecraft's dust particle.
package net.minecraft.client.particle;

import net.minecraft.core.particles.DustParticleOptions;

public class DustParticle extends Particle {
    private final DustParticleOptions options;
    public DustParticle(DustParticleOptions options, double x, double y, double z) { super(x, y, z); this.options = options; }
    /**
     * Gives the stub base's 0, where Minecraft's particles read world light.
     */
    @Override public int getLightColor(float partialTick) { return super.getLightColor(partialTick); }
    @Override public String describe() { return String.format("dust #%06X", options.color() & 0xFFFFFF); }
}
