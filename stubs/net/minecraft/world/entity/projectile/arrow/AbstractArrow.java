// Stand-in for Minecraft's AbstractArrow: only whether it is a critical arrow.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Entity {
    private boolean crit;
    protected AbstractArrow(EntityType<?> type, Level level) { super(type, level); }
    public boolean isCritArrow() { return crit; }
}
