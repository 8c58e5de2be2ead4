// Stand-in for Minecraft's DamageSource: the causing and the direct entity.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity directEntity, Entity entity) {
    public Entity getEntity() { return entity; }
    public Entity getDirectEntity() { return directEntity; }
}
