// Stand-in for Minecraft's registries: ids to values, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
    private final Map<Identifier, T> values = new LinkedHashMap<>();
    private final Map<T, Identifier> keys = new java.util.IdentityHashMap<>();

    /**
     * A repeated id replaces the old value here, while Minecraft's registries reject duplicates.
     */
    public <V extends T> V register(String id, V value) { Identifier key = Identifier.parse(id); values.put(key, value); keys.put(value, key); return value; }
    public Identifier getKey(T value) { return keys.get(value); }
    public boolean containsKey(Identifier id) { return values.containsKey(id); }
    public T getValue(Identifier id) { return values.get(id); }
}
