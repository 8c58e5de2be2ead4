/*
 * Sends a client a notice of items its player has just picked up, as an item stack payload
 * carrying the picked count, and counts the notices sent. register must run before picked can send
 * anything.
 */
package dev.ralvifen.spvitalview;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class LootNetwork {
    /**
     * Total Pickup packets sent; incremented only after a send.
     */
    public static long sent;

    public record Pickup(ItemStack stack) implements CustomPacketPayload {
        public static final Type<Pickup> TYPE = new Type<>(Identifier.parse("sp_vitalview:pickup"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Pickup> CODEC =
                new StreamCodec<>() {
                    public Pickup decode(RegistryFriendlyByteBuf b) { return new Pickup(ItemStack.STREAM_CODEC.decode(b)); }
                    public void encode(RegistryFriendlyByteBuf b, Pickup p) { ItemStack.STREAM_CODEC.encode(b, p.stack); }
                };
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public static void register() {
        PayloadTypeRegistry.clientboundPlay().register(Pickup.TYPE, Pickup.CODEC);
    }

    /**
     * before is the stack as it was before pickup; a copy with count amount is sent, leaving
     * before unchanged, and zero or negative amounts or clients without the channel send nothing.
     */
    public static void picked(ServerPlayer player, ItemStack before, int amount) {
        if (amount > 0 && ServerPlayNetworking.canSend(player, Pickup.TYPE)) {
            ServerPlayNetworking.send(player, new Pickup(before.copyWithCount(amount)));
            sent++;
        }
    }
}
