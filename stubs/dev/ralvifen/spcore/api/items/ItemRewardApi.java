// Replaces spcore's ItemRewardApi: item categories (id, colour, which items) registered by mods.
package dev.ralvifen.spcore.api.items;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public final class ItemRewardApi {
    public record Category(String id, int color, Predicate<ItemStack> items) {}

    private static final List<Category> CATEGORIES = new ArrayList<>();

    public static void register(Category category) { CATEGORIES.add(category); }

    /** Ids of the categories the item is in, in registration order. */
    public static List<String> matches(ItemStack stack) {
        return CATEGORIES.stream().filter(c -> c.items().test(stack)).map(Category::id).toList();
    }

    public static Optional<Category> describe(String id) {
        return CATEGORIES.stream().filter(c -> c.id().equals(id)).findFirst();
    }
}
