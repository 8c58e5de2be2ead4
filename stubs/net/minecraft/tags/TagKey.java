// Stand-in for Minecraft's TagKey: a named set of registry ids.
package net.minecraft.tags;

import java.util.Set;

public record TagKey<T>(String name, Set<String> ids) {
    public static <T> TagKey<T> of(String name, String... ids) { return new TagKey<>(name, Set.of(ids)); }
}
