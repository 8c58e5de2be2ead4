/*
 * Defines the Frame payload that carries, per player, health, absorption and effect snapshots of
 * living entities plus individual health and effect changes, along with its hand-written stream
 * codec. encode and decode must read and write the same fields in the same order, or every later
 * field is misread. decode caps states and changes at 256 each, effects per state at 32, and
 * strings at 256 characters, and throws on larger counts; encode writes the sizes without capping,
 * so senders have to keep their lists within those limits.
 */
package dev.ralvifen.spvitalview;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class VitalNetwork {
    public record Effect(String key, int amplifier, int duration) {}
    public record State(int id, UUID uuid, float health, float max, float absorption, List<Effect> effects) {}
    /**
     * In VitalView, a health change has an empty effect, 0 amplifier and 0 duration; an effect
     * change has amount 0 and no crit; attacker is -1 when there is no attacking entity.
     */
    public record Change(int id, UUID uuid, float amount, boolean critical, int attacker, String effect, int amplifier, int duration) {}
    public record Frame(String dimension, List<State> states, List<Change> changes) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Frame> TYPE = new CustomPacketPayload.Type<>(Identifier.parse("sp_vitalview:frame"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Frame> CODEC = new StreamCodec<>() {
            public Frame decode(RegistryFriendlyByteBuf b) {
                String dimension = b.readUtf(256);
                // The count is checked before it sizes the ArrayList, so a negative or huge value
                // from the buffer fails here instead of allocating.
                int count = bounded(b.readVarInt(), 256); ArrayList<State> states = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    int id = b.readVarInt(); UUID uuid = b.readUUID(); float hp = b.readFloat(), max = b.readFloat(), abs = b.readFloat();
                    int ec = bounded(b.readVarInt(), 32); ArrayList<Effect> effects = new ArrayList<>(ec);
                    for (int e = 0; e < ec; e++) effects.add(new Effect(b.readUtf(256), b.readVarInt(), b.readInt()));
                    states.add(new State(id, uuid, hp, max, abs, List.copyOf(effects)));
                }
                count = bounded(b.readVarInt(), 256); ArrayList<Change> changes = new ArrayList<>(count);
                // Java evaluates constructor arguments left to right, so these reads follow the
                // Change field order that encode writes.
                for (int i = 0; i < count; i++) changes.add(new Change(b.readVarInt(), b.readUUID(), b.readFloat(), b.readBoolean(), b.readInt(), b.readUtf(256), b.readVarInt(), b.readInt()));
                // List.copyOf makes the decoded lists unmodifiable.
                return new Frame(dimension, List.copyOf(states), List.copyOf(changes));
            }
            public void encode(RegistryFriendlyByteBuf b, Frame f) {
                // The 256 passed to writeUtf must match the limit readUtf uses in decode.
                b.writeUtf(f.dimension, 256); b.writeVarInt(f.states.size());
                for (State s : f.states) { b.writeVarInt(s.id); b.writeUUID(s.uuid); b.writeFloat(s.health); b.writeFloat(s.max); b.writeFloat(s.absorption); b.writeVarInt(s.effects.size());
                    for (Effect e : s.effects) { b.writeUtf(e.key, 256); b.writeVarInt(e.amplifier); b.writeInt(e.duration); } }
                b.writeVarInt(f.changes.size());
                for (Change c : f.changes) { b.writeVarInt(c.id); b.writeUUID(c.uuid); b.writeFloat(c.amount); b.writeBoolean(c.critical); b.writeInt(c.attacker); b.writeUtf(c.effect, 256); b.writeVarInt(c.amplifier); b.writeInt(c.duration); }
            }
        };
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
    /**
     * Returns n unchanged when 0 <= n <= m and throws otherwise; for example a state count of 300
     * fails against 256.
     */
    private static int bounded(int n, int m) { if (n < 0 || n > m) throw new IllegalArgumentException("Invalid frame size"); return n; }
}
