// Stand-in for Minecraft's ServerLevel: ticks its entities and lets players touch items.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DamageSources sources = new DamageSources();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { super(dimension); this.server = server; }
    @Override public boolean isClientSide() { return false; }
    public MinecraftServer getServer() { return server; }
    public DamageSources damageSources() { return sources; }
    /**
     * Every position counts as loaded, where Minecraft checks whether the chunk is loaded.
     */
    public boolean hasChunkAt(BlockPos pos) { return true; }
    public Entity getEntity(UUID id) { for (Entity e : entities) if (e.getUUID().equals(id) && !e.isRemoved()) return e; return null; }
    public Iterable<Entity> getAllEntities() { return List.copyOf(entities); }
    public List<ServerPlayer> players() { return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList(); }

    public void tick() {
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved()) e.tick();
        for (ServerPlayer p : players())
            for (ItemEntity item : getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(1, 0.5, 1))) item.playerTouch(p);
        entities.removeIf(Entity::isRemoved);
    }
}
