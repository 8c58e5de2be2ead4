// Stand-in for Minecraft's Creeper: its AI turns the fuse on near a player, and tick swells it (no explosion).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private int swellDir = -1;
    public int swell;

    public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }
    public int getSwellDir() { return swellDir; }

    @Override protected void serverAiStep() {
        super.serverAiStep();
        swellDir = level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(3), Player::isAlive).isEmpty() ? -1 : 1;
    }

    @Override public void tick() {
        super.tick();
        if (!level.isClientSide()) swell = Math.max(0, Math.min(30, swell + getSwellDir()));
    }
}
