// Stand-in for Minecraft's DamageSource: the causing and the direct entity.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity getDirectEntity, Entity getEntity) {
    public Entity getEntity() { return getEntity; }
    public Entity getDirectEntity() { return getDirectEntity; }
}
