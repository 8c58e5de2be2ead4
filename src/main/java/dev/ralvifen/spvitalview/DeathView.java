/*
 * Tracks, per player, the item entities dropped at that player's last death, keeps them in step
 * with the world and persists them as JSON under the world folder. A death is recorded by calling
 * before while the drops do not yet exist and died afterwards, so only newly appeared items count;
 * merged follows stacks that combine. tick, once a second, refreshes drops, clears finished
 * markers, sends each player their own marker and saves. All state lives in one static map keyed
 * by owner.
 */
package dev.ralvifen.spvitalview;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.LoggerFactory;

/** Server-side DeathView marker state, persisted per world. */
public final class DeathView {
    /**
     * Snapshot of one dropped item entity; remaining is the ticks left before despawn, starting at
     * 6000, or -1 when the entity's age is Short.MIN_VALUE.
     */
    public static final class Drop {
        public UUID id; public double x, y, z; public int remaining = 6000;
        Drop(ItemEntity e) { id = e.getUUID(); update(e); }
        void update(ItemEntity e) {
            x = e.getX(); y = e.getY(); z = e.getZ();
            // Example: age 1200 gives 6000 - 1200 = 4800; ages past 6000 clamp to 0.
            remaining = e.getAge() == Short.MIN_VALUE ? -1 : Math.max(0, 6000 - e.getAge());
        }
    }
    public static final class Marker {
        public UUID owner; public String dimension; public double x, y, z;
        public List<Drop> drops = new ArrayList<>();
        /**
         * -1 if any drop never despawns, otherwise the longest remaining time among the drops, and
         * 0 when the list is empty.
         */
        public int remaining() {
            return drops.stream().anyMatch(d -> d.remaining < 0) ? -1
                    : drops.stream().mapToInt(d -> d.remaining).max().orElse(0);
        }
    }
    private static final Map<UUID, Marker> MARKERS = new HashMap<>();

    /**
     * Must be called before the death drops spawn; died excludes the UUIDs returned here, using
     * the same box (player bounds grown by 4 blocks).
     */
    public static Set<UUID> before(ServerPlayer p) {
        HashSet<UUID> ids = new HashSet<>();
        for (ItemEntity e : p.level().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(4.0)))
            ids.add(e.getUUID());
        return ids;
    }

    public static void died(ServerPlayer p, Set<UUID> before) {
        Marker m = new Marker(); m.owner = p.getUUID(); m.dimension = p.level().dimension().identifier().toString();
        m.x = p.getX(); m.y = p.getY(); m.z = p.getZ();
        for (ItemEntity e : p.level().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(4.0)))
            if (!before.contains(e.getUUID()) && !e.isRemoved()) m.drops.add(new Drop(e));
        // A death with no new items removes any older marker, while a death with drops replaces
        // it, so each owner has at most one marker.
        if (m.drops.isEmpty()) MARKERS.remove(m.owner); else MARKERS.put(m.owner, m);
        save(p.level().getServer());
    }

    /**
     * When source merges into target, any marker in target's dimension that tracked source starts
     * tracking target; source is dropped only once it has been removed, so a partial merge keeps
     * both.
     */
    public static void merged(ItemEntity target, ItemEntity source) {
        for (Marker m : MARKERS.values()) {
            if (!m.dimension.equals(target.level().dimension().identifier().toString())) continue;
            boolean tracked = m.drops.stream().anyMatch(d -> d.id.equals(source.getUUID()));
            if (!tracked) continue;
            if (m.drops.stream().noneMatch(d -> d.id.equals(target.getUUID()))) m.drops.add(new Drop(target));
            if (source.isRemoved()) m.drops.removeIf(d -> d.id.equals(source.getUUID()));
        }
    }

    public static Marker marker(UUID owner) { return MARKERS.get(owner); }

    private static Path path(MinecraftServer s) {
        return s.getWorldPath(LevelResource.ROOT).resolve("data/sp-vitalview/deathview.json");
    }

    public static void load(MinecraftServer s) {
        MARKERS.clear();
        try {
            // A missing file leaves no markers; a read or parse failure is logged and also leaves
            // the map empty.
            Path file = path(s); if (!Files.exists(file)) return;
            Marker[] entries = VitalConfig.JSON.fromJson(Files.readString(file), Marker[].class);
            // Entries lacking owner, dimension or drops are skipped, since tick and merged
            // dereference them.
            if (entries != null) for (Marker m : entries)
                if (m.owner != null && m.dimension != null && m.drops != null) MARKERS.put(m.owner, m);
        } catch (Exception e) {
            LoggerFactory.getLogger("sp-vitalview").warn("Cannot load DeathView markers", e);
        }
    }

    public static void save(MinecraftServer s) {
        try {
            Path file = path(s);
            Files.createDirectories(file.getParent());
            // Writes to a temporary file in the same directory and moves it over the target, so a
            // failed write leaves the previous file intact; the finally removes the temp file when
            // the move did not happen.
            Path temp = Files.createTempFile(file.getParent(), "deathview-", ".tmp");
            try {
                Files.writeString(temp, VitalConfig.JSON.toJson(MARKERS.values()));
                Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
            } finally { Files.deleteIfExists(temp); }
        } catch (Exception e) {
            LoggerFactory.getLogger("sp-vitalview").warn("Cannot save DeathView markers", e);
        }
    }

    public static void clear() { MARKERS.clear(); }

    public static void tick(MinecraftServer s) {
        // Runs once every 20 server ticks.
        if (s.getTickCount() % 20 != 0) return;
        boolean changed = false;
        Iterator<Marker> it = MARKERS.values().iterator();
        while (it.hasNext()) {
            Marker m = it.next(); ServerLevel level = null;
            for (ServerLevel candidate : s.getAllLevels())
                if (candidate.dimension().identifier().toString().equals(m.dimension)) { level = candidate; break; }
            // A marker whose dimension is not among the server's levels is kept untouched.
            if (level == null) continue;
            ServerPlayer player = s.getPlayerList().getPlayer(m.owner);
            // The owner standing alive within 3 blocks (9 squared) of the death spot in the same
            // level counts as recovery and removes the marker.
            if (player != null && player.isAlive() && player.level() == level
                    && player.distanceToSqr(m.x, m.y, m.z) <= 9.0) {
                it.remove(); changed = true; continue;
            }
            Iterator<Drop> drops = m.drops.iterator();
            while (drops.hasNext()) {
                Drop d = drops.next(); Entity entity = level.getEntity(d.id);
                if (entity instanceof ItemEntity item && !item.isRemoved()) d.update(item);
                else if (level.hasChunkAt(BlockPos.containing(d.x, d.y, d.z))) { drops.remove(); changed = true; }
            }
            if (m.drops.isEmpty()) { it.remove(); changed = true; }
        }
        // Each player who can receive the channel gets the JSON of their own marker, which is sent
        // even when they have no marker.
        for (ServerPlayer player : s.getPlayerList().getPlayers())
            if (ServerPlayNetworking.canSend(player, DeathNetwork.Frame.TYPE))
                ServerPlayNetworking.send(player, new DeathNetwork.Frame(VitalConfig.JSON.toJson(MARKERS.get(player.getUUID()))));
        // Because the method only reaches here on multiples of 20, the 200 check saves every tenth
        // run even without changes.
        if (changed || s.getTickCount() % 200 == 0) save(s);
    }
}
