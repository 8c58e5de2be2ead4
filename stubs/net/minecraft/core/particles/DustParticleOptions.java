// Stand-in for Minecraft's dust particle options: an RGB colour and a size.
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) implements ParticleOptions {}
