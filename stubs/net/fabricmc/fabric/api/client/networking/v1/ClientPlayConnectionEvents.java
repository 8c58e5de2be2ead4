// Stand-in for Fabric's client connection events.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

/**
 * Disconnect listeners with an untyped handler.
 */
public final class ClientPlayConnectionEvents {
    public interface Disconnect { void onPlayDisconnect(Object handler, Minecraft client); }
    public static final Event<Disconnect> DISCONNECT = new Event<>();
}
