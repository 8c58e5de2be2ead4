// Stand-in for Minecraft's particle engine: keeps live particles and ages them each client tick.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;

public class ParticleEngine {
    public final List<Particle> particles = new ArrayList<>();
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        Particle p = options instanceof DustParticleOptions d ? new DustParticle(d, x, y, z) : null;
        if (p != null) particles.add(p);
        return p;
    }
    public void tick() { particles.removeIf(p -> ++p.age >= p.lifetime); }
}
