// Stand-in for Minecraft's built-in registries; the stand-in content classes fill them.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.effect.MobEffects;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>();

    /** Touches the content classes so every registry is filled. */
    public static void bootstrap() { Blocks.AIR.hashCode(); Items.AIR.hashCode(); EntityTypes.PLAYER.hashCode(); MobEffects.SPEED.hashCode(); }
}
