// Stand-in for Minecraft's effects: a few registered ones.
package net.minecraft.world.effect;

import static net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT;

import net.minecraft.core.Holder;

/**
 * Only seven effects exist here; Minecraft registers many more.
 */
public final class MobEffects {
    private static Holder<MobEffect> register(String id) { return new Holder<>(MOB_EFFECT.register(id, new MobEffect()), "minecraft:" + id); }
    public static final Holder<MobEffect> SPEED = register("speed"), SLOWNESS = register("slowness"), POISON = register("poison"),
            REGENERATION = register("regeneration"), STRENGTH = register("strength"), GLOWING = register("glowing"), ABSORPTION = register("absorption");
}
