// Stand-in for Minecraft's integrated server: one overworld, a tick counter and the world folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path world;
    private final ServerLevel overworld = new ServerLevel(this, new ResourceKey<>(Identifier.parse("minecraft:overworld")));
    private final PlayerList players = new PlayerList();
    private final Thread thread = Thread.currentThread();
    private int tickCount;

    public MinecraftServer(Path world) { this.world = world; }
    public PlayerList getPlayerList() { return players; }
    public int getTickCount() { return tickCount; }
    public ServerLevel overworld() { return overworld; }
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public Path getWorldPath(LevelResource resource) { return world.resolve(resource.id()).normalize(); }
    public boolean isSameThread() { return Thread.currentThread() == thread; }
    /**
     * Only counts the tick and ticks the one overworld; Minecraft's tick also ticks every level
     * and the connections and autosaves.
     */
    public void tick() { tickCount++; overworld.tick(); }
}
