// Stand-in for Minecraft's ItemEntity: a stack on the ground that ages, despawns at 6000, merges with equal stacks and is picked up.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    public int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }

    @Override public void tick() {
        super.tick();
        if (level.isClientSide()) return;
        if (pickupDelay > 0) pickupDelay--;
        // Ages every tick with no frozen-age value; Minecraft never despawns an item whose age is
        // -32768.
        if (++age >= 6000) { discard(); return; }
        // Merging is tried every tick here; Minecraft checks less often when the item is still.
        for (ItemEntity other : level.getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(0.5, 0, 0.5), e -> e != this && !e.isRemoved()))
            if (!isRemoved() && ItemStack.isSameItemSameComponents(item, other.item) && item.getCount() + other.item.getCount() <= item.getMaxStackSize()) {
                if (item.getCount() < other.item.getCount()) merge(other, other.item, this, item); else merge(this, item, other, other.item);
            }
    }

    /** Moves the source's items into the target; an emptied source is removed. */
    private static void merge(ItemEntity target, ItemStack targetStack, ItemEntity source, ItemStack sourceStack) {
        int n = Math.min(targetStack.getMaxStackSize() - targetStack.getCount(), sourceStack.getCount());
        targetStack.grow(n); sourceStack.shrink(n);
        target.age = Math.min(target.age, source.age);
        if (sourceStack.isEmpty()) source.discard();
    }

    public void playerTouch(Player player) {
        if (level.isClientSide() || pickupDelay > 0 || !player.isAlive()) return;
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }
}
