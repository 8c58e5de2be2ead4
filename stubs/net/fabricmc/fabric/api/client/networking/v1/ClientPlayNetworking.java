// Stand-in for Fabric's client networking: decodes queued buffers and hands them to the registered receivers.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Queues encoded payloads; flush decodes each, rejects unread bytes and passes it to its receiver
 * with a null context, unlike Fabric's Context.
 */
public final class ClientPlayNetworking {
    public interface PlayPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Object context); }
    public static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    private static final List<Runnable> QUEUE = new ArrayList<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Queued on the "wire"; decoded on the client when the host flushes. */
    @SuppressWarnings("unchecked")
    public static void deliver(CustomPacketPayload.Type<?> type, StreamCodec<RegistryFriendlyByteBuf, ?> codec, RegistryFriendlyByteBuf buf) {
        QUEUE.add(() -> {
            CustomPacketPayload payload = (CustomPacketPayload) codec.decode(buf);
            if (buf.unwrap().isReadable()) throw new IllegalStateException("Payload " + type.id() + " left unread bytes");
            ((PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(type)).receive(payload, null);
        });
    }
    public static void flush() { List<Runnable> now = new ArrayList<>(QUEUE); QUEUE.clear(); now.forEach(Runnable::run); }
}
