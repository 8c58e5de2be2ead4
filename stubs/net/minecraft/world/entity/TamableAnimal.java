// Stand-in for Minecraft's TamableAnimal.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Animal {
    private boolean tame;
    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }
    /**
     * Always false here; nothing sets tame.
     */
    public boolean isTame() { return tame; }
}
