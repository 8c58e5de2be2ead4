// Stand-in for Minecraft's EntityType: factory, category, size, health and name key.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    private final BiFunction<EntityType<T>, Level, T> factory;
    private final MobCategory category;
    public final float width, height, maxHealth;

    public EntityType(BiFunction<EntityType<T>, Level, T> factory, MobCategory category, float width, float height, float maxHealth) {
        this.factory = factory; this.category = category; this.width = width; this.height = height; this.maxHealth = maxHealth;
    }
    public T create(Level level) { return factory.apply(this, level); }
    public MobCategory getCategory() { return category; }
    /**
     * A new holder per call; Minecraft returns the one holder each type keeps.
     */
    public Holder<EntityType<?>> builtInRegistryHolder() { return new Holder<>(this, BuiltInRegistries.ENTITY_TYPE.getKey(this).toString()); }
    public String getDescriptionId() { var id = BuiltInRegistries.ENTITY_TYPE.getKey(this); return "entity." + id.getNamespace() + "." + id.getPath(); }
}
