// Stand-in for Minecraft's LivingEntity: health, absorption, effects, damage and death.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health, absorption;
    public float maxHealth;
    private boolean dead;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); maxHealth = type.maxHealth; health = maxHealth; }

    public float getHealth() { return health; }
    public void setHealth(float value) { health = Math.max(0, Math.min(maxHealth, value)); }
    public float getMaxHealth() { return maxHealth; }
    public float getAbsorptionAmount() { return absorption; }
    public void setAbsorptionAmount(float value) { absorption = Math.max(0, value); }
    public boolean isDeadOrDying() { return health <= 0; }
    public boolean isBaby() { return false; }
    @Override public boolean isAlive() { return super.isAlive() && !dead && health > 0; }
    public void revive() { dead = false; }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    /** A weaker or shorter copy of an active effect is rejected. */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && (old.getAmplifier() > effect.getAmplifier() || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) return false;
        effects.put(effect.getEffect(), new MobEffectInstance(effect));
        // Absorption gives 4 extra health per level.
        if (effect.getEffect().equals(net.minecraft.world.effect.MobEffects.ABSORPTION)) setAbsorptionAmount(4 * (effect.getAmplifier() + 1));
        return true;
    }

    /**
     * Armor and the hurt cooldown are skipped, so damage is taken in full; Minecraft ignores
     * repeat hits for several ticks and reduces damage by armor.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved() || isDeadOrDying()) return false;
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        setHealth(getHealth() - (amount - absorbed));
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * Non-players are discarded at once; Minecraft keeps the body for a 20-tick death animation.
     */
    public void die(DamageSource source) { if (!dead) { dead = true; if (!(this instanceof net.minecraft.world.entity.player.Player)) discard(); } }
    public boolean isPickable() { return !isRemoved(); }
    /**
     * Modifiers are ignored.
     */
    public double getAttributeValue(Holder<Attribute> attribute) { return attribute.value().defaultValue(); }

    @Override public void tick() {
        super.tick();
        if (!level.isClientSide()) effects.values().removeIf(e -> e.getDuration() >= 0 && e.tickDown() <= 0);
    }
}
