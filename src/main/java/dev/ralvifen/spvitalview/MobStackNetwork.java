/*
 * Defines the clientbound payload that carries one dimension's mob groups, together with its wire
 * format. A Frame holds a dimension id and its Groups, and each Group lists Members pairing a
 * network entity id with a UUID. The codec writes the dimension, a group count, then per group a
 * member count and its id/UUID pairs. register must run before any Frame is sent.
 */
package dev.ralvifen.spvitalview;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

// Clientbound mob groups of one dimension; the first member of a group is its leader.
public final class MobStackNetwork {
    public record Member(int id, UUID uuid) {}
    public record Group(List<Member> members) {}
    public record Frame(String dimension, List<Group> groups) implements CustomPacketPayload {
        public static final Type<Frame> TYPE = new Type<>(Identifier.parse("sp_vitalview:mobstacks"));
        // Limits: dimension up to 256 chars, 256 groups, 64 members per group.
        public static final StreamCodec<RegistryFriendlyByteBuf, Frame> CODEC = new StreamCodec<>() {
            public Frame decode(RegistryFriendlyByteBuf b) {
                String dimension = b.readUtf(256);
                // The count is checked before it sizes the list, so a negative or oversized varint
                // throws instead of allocating: 300 is refused, 256 passes.
                int count = bounded(b.readVarInt(), 256); ArrayList<Group> groups = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    int n = bounded(b.readVarInt(), 64); ArrayList<Member> members = new ArrayList<>(n);
                    for (int m = 0; m < n; m++) members.add(new Member(b.readVarInt(), b.readUUID()));
                    groups.add(new Group(List.copyOf(members)));
                }
                return new Frame(dimension, List.copyOf(groups));
            }
            public void encode(RegistryFriendlyByteBuf b, Frame f) {
                // Only the dimension length is capped on this side; group and member counts go out
                // unchecked, so senders keep them within 256 and 64 (MobStacks caps groups at 256,
                // and MobStackRules.validate caps maximum at 64).
                b.writeUtf(f.dimension, 256); b.writeVarInt(f.groups.size());
                for (Group g : f.groups) { b.writeVarInt(g.members.size());
                    for (Member m : g.members) { b.writeVarInt(m.id); b.writeUUID(m.uuid); } }
            }
        };
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public static void register() { PayloadTypeRegistry.clientboundPlay().register(Frame.TYPE, Frame.CODEC); }

    /**
     * Returns n unchanged when it lies in 0..m, with m itself allowed.
     */
    private static int bounded(int n, int m) { if (n < 0 || n > m) throw new IllegalArgumentException("Invalid frame size"); return n; }
}
