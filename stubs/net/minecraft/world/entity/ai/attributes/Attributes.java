// Stand-in for Minecraft's attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/**
 * Holds only the sweeping damage ratio, unlike Minecraft's full set of attributes.
 */
public final class Attributes {
    public static final Holder<Attribute> SWEEPING_DAMAGE_RATIO = new Holder<>(new Attribute(0), "minecraft:sweeping_damage_ratio");
}
