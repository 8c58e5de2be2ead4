// Stand-in for Minecraft's entity types: the ones the stand-in world can summon.
package net.minecraft.world.entity;

import static net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

/**
 * Zombie, cow, sheep, pig, wolf, turtle and cod are built from generic base classes rather than
 * their own Minecraft classes; maximum health sits on the type here, where Minecraft takes it from
 * default attributes.
 */
public final class EntityTypes {
    public static final EntityType<Player> PLAYER = ENTITY_TYPE.register("player", new EntityType<>(Player::new, MobCategory.MISC, 0.6f, 1.8f, 20));
    public static final EntityType<ItemEntity> ITEM = ENTITY_TYPE.register("item", new EntityType<>(ItemEntity::new, MobCategory.MISC, 0.25f, 0.25f, 1));
    public static final EntityType<Monster> ZOMBIE = ENTITY_TYPE.register("zombie", new EntityType<>(Monster::new, MobCategory.MONSTER, 0.6f, 1.95f, 20));
    public static final EntityType<Creeper> CREEPER = ENTITY_TYPE.register("creeper", new EntityType<>(Creeper::new, MobCategory.MONSTER, 0.6f, 1.7f, 20));
    public static final EntityType<Animal> COW = ENTITY_TYPE.register("cow", new EntityType<>(Animal::new, MobCategory.CREATURE, 0.9f, 1.4f, 10));
    public static final EntityType<Animal> SHEEP = ENTITY_TYPE.register("sheep", new EntityType<>(Animal::new, MobCategory.CREATURE, 0.9f, 1.3f, 8));
    public static final EntityType<Animal> PIG = ENTITY_TYPE.register("pig", new EntityType<>(Animal::new, MobCategory.CREATURE, 0.9f, 0.9f, 10));
    public static final EntityType<TamableAnimal> WOLF = ENTITY_TYPE.register("wolf", new EntityType<>(TamableAnimal::new, MobCategory.CREATURE, 0.6f, 0.85f, 8));
    public static final EntityType<Animal> TURTLE = ENTITY_TYPE.register("turtle", new EntityType<>(Animal::new, MobCategory.CREATURE, 1.2f, 0.4f, 30));
    public static final EntityType<Mob> COD = ENTITY_TYPE.register("cod", new EntityType<>(Mob::new, MobCategory.WATER_AMBIENT, 0.5f, 0.3f, 3));
    public static final EntityType<WitherBoss> WITHER = ENTITY_TYPE.register("wither", new EntityType<>(WitherBoss::new, MobCategory.MONSTER, 0.9f, 3.5f, 300));
    public static final EntityType<EnderDragon> ENDER_DRAGON = ENTITY_TYPE.register("ender_dragon", new EntityType<>(EnderDragon::new, MobCategory.MONSTER, 16, 8, 200));
}
