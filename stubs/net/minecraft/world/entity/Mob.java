// Stand-in for Minecraft's Mob: a server AI step that moves it a little, and player interaction.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    @Override public void tick() {
        super.tick();
        if (!level.isClientSide() && isAlive()) serverAiStep();
    }

    /** Wanders 0.05 blocks a tick along x, turning every 40 ticks. */
    protected void serverAiStep() { setPos(getX() + (tickCount / 40 % 2 == 0 ? 0.05 : -0.05), getY(), getZ()); }

    protected void usePlayerItem(Player player, InteractionHand hand, ItemStack stack) { if (!player.hasInfiniteMaterials()) stack.shrink(1); }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public InteractionResult interact(Player player, InteractionHand hand) { return mobInteract(player, hand); }
}
