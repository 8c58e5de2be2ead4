// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class DamageSources {
    public DamageSource generic() { return new DamageSource("generic", null, null); }
    public DamageSource playerAttack(Player p) { return new DamageSource("player", p, p); }
    public DamageSource mobAttack(LivingEntity e) { return new DamageSource("mob", e, e); }
}
