// Stand-in for Fabric's server lifecycle events.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/**
 * All three events share one listener interface.
 */
public final class ServerLifecycleEvents {
    public interface Listener { void on(MinecraftServer server); }
    public static final Event<Listener> SERVER_STARTED = new Event<>(), SERVER_STOPPING = new Event<>(), SERVER_STOPPED = new Event<>();
}
