// Stand-in for Minecraft's Holder: a registered value and its tags.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public record Holder<T>(T value, String id) {
    public boolean is(TagKey<T> tag) { return tag.ids().contains(id); }
}
