/*
 * Declares the clientbound payload that carries DeathView marker state to clients as a single JSON
 * string, and registers its codec. The codec reads and writes that string as UTF limited to 65536
 * characters; register must run before any Frame is sent.
 */
package dev.ralvifen.spvitalview;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class DeathNetwork {
    public record Frame(String json) implements CustomPacketPayload {
        public static final Type<Frame> TYPE = new Type<>(Identifier.parse("sp_vitalview:deathview"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Frame> CODEC =
                new StreamCodec<>() {
                    public Frame decode(RegistryFriendlyByteBuf b) { return new Frame(b.readUtf(65536)); }
                    public void encode(RegistryFriendlyByteBuf b, Frame p) { b.writeUtf(p.json, 65536); }
                };
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public static void register() {
        PayloadTypeRegistry.clientboundPlay().register(Frame.TYPE, Frame.CODEC);
    }
}
