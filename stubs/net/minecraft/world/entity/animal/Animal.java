// Stand-in for Minecraft's Animal: age, love mode on wheat, and breeding a baby.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Animal extends Mob {
    private int age, inLove;

    public Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public boolean isBaby() { return age < 0; }
    public boolean isAgeLocked() { return false; }
    /**
     * Wheat for every animal here; Minecraft's food differs per species.
     */
    public boolean isFood(ItemStack stack) { return stack.is(Items.WHEAT); }
    public boolean canFallInLove() { return inLove <= 0; }
    public boolean isInLove() { return inLove > 0; }
    /**
     * The player is not recorded; Minecraft keeps them as the one who caused the breeding.
     */
    public void setInLove(Player player) { inLove = 600; }
    public void resetLove() { inLove = 0; }
    public boolean canMate(Animal other) { return other != this && other.getType() == getType() && isInLove() && other.isInLove(); }

    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        Animal baby = (Animal) getType().create(level);
        baby.setAge(-24000);
        baby.setPos(getX(), getY(), getZ());
        level.addFreshEntity(baby);
        setAge(6000); partner.setAge(6000);
        resetLove(); partner.resetLove();
    }

    @Override protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!isFood(stack) || level.isClientSide()) return InteractionResult.PASS;
        if (age == 0 && canFallInLove()) { usePlayerItem(player, hand, stack); setInLove(player); return InteractionResult.SUCCESS_SERVER; }
        // A fixed 2400 ticks per feeding, where Minecraft speeds growth by a tenth of the time
        // still left.
        if (isBaby()) { usePlayerItem(player, hand, stack); age = Math.min(0, age + 2400); return InteractionResult.SUCCESS_SERVER; }
        return InteractionResult.PASS;
    }

    @Override public void tick() {
        super.tick();
        if (level.isClientSide()) return;
        if (age != 0) age += age < 0 ? 1 : -1;
        if (inLove > 0) inLove--;
    }

    /** Vanilla breeding: a loving animal finds a loving mate of its type within 8 blocks. */
    @Override protected void serverAiStep() {
        super.serverAiStep();
        if (!isInLove()) return;
        for (Animal other : level.getEntitiesOfClass(Animal.class, getBoundingBox().inflate(8), a -> canMate(a)))
            { spawnChildFromBreeding((ServerLevel) level, other); return; }
    }
}
