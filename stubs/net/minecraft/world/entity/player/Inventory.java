// Stand-in for Minecraft's player Inventory: 36 slots, slot 0 is the main hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class Inventory {
    public final List<ItemStack> items = new ArrayList<>();
    public Inventory() { for (int i = 0; i < 36; i++) items.add(ItemStack.EMPTY); }

    /** Fills equal stacks first, then empty slots; the given stack shrinks by what fits. */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        for (ItemStack s : items) if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
            int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount()); s.grow(n); stack.shrink(n);
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) if (items.get(i).isEmpty()) {
            int n = Math.min(stack.getCount(), stack.getMaxStackSize()); items.set(i, stack.copyWithCount(n)); stack.shrink(n);
        }
        return stack.getCount() < before;
    }
}
