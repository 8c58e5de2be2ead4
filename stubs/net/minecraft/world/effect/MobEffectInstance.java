// Stand-in for Minecraft's MobEffectInstance: an effect, its remaining ticks (-1 never ends) and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * Only effect, duration and amplifier; Minecraft's also has ambient, particle and icon flags.
 */
public class MobEffectInstance {
    private final Holder<MobEffect> effect; private int duration; private final int amplifier;
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this.effect = effect; this.duration = duration; this.amplifier = amplifier; }
    public MobEffectInstance(MobEffectInstance other) { this(other.effect, other.duration, other.amplifier); }
    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public int tickDown() { return --duration; }
}
