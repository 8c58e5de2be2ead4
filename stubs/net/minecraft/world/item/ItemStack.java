// Stand-in for Minecraft's ItemStack: an item, a count and one component (enchanted).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    /**
     * Encodes the item id as text, the count and the enchanted flag; Minecraft writes the count
     * first, the item as a numeric registry id, then a component patch.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = new StreamCodec<>() {
        public ItemStack decode(RegistryFriendlyByteBuf b) {
            ItemStack s = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(b.readUtf(256))), b.readVarInt());
            s.enchanted = b.readBoolean(); return s;
        }
        public void encode(RegistryFriendlyByteBuf b, ItemStack s) { b.writeUtf(BuiltInRegistries.ITEM.getKey(s.item).toString(), 256); b.writeVarInt(s.count); b.writeBoolean(s.enchanted); }
    };
    private final Item item; private int count; public boolean enchanted;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }
    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    public ItemStack copy() { return copyWithCount(count); }
    public ItemStack copyWithCount(int n) { ItemStack s = new ItemStack(item, n); s.enchanted = enchanted; return s; }
    public int getMaxStackSize() { return item.maxStack; }
    public boolean isStackable() { return item.maxStack > 1; }
    public boolean isEnchanted() { return enchanted; }
    public Rarity getRarity() { return item.rarity; }
    public Component getHoverName() { return Component.translatable(item.getDescriptionId()); }
    public boolean isCorrectToolForDrops(BlockState state) { return !isEmpty() && item.isCorrectToolForDrops(state); }
    public boolean is(Item i) { return getItem() == i; }
    /**
     * Only the enchanted flag is compared; Minecraft compares all components.
     */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.getItem() == b.getItem() && a.enchanted == b.enchanted; }
    @Override public String toString() { return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()); }
}
