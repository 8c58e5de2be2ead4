/*
 * Keeps the server's groups of identical mobs in the static GROUPS map. Every 10 ticks, refresh
 * rebuilds the map from scratch for each level and sends each player one Frame for that player's
 * dimension. members, isFollower, anchor and effect read the map. beginSweep stores a list that
 * allowSweepDamage checks until finishSweep or cancelSweep empties it, so those calls go in that
 * order around one sweep.
 */
package dev.ralvifen.spvitalview;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.ToDoubleFunction;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;

// The server's mob groups of identical mobs (same type and age): regrouped every 10 ticks, leader first.
public final class MobStacks {
    /**
     * Replaced whole by load; refresh and candidate read it on every pass.
     */
    public static MobStackRules rules = new MobStackRules();
    public static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("sp-vitalview/mobstacks.json");
    public static long pausedAiSteps;
    /**
     * Each grouped mob's UUID maps to its group's immutable list, leader first; all members of one
     * group share the same list object.
     */
    private static final Map<UUID, List<Mob>> GROUPS = new HashMap<>();
    /**
     * Non-empty only between beginSweep and finishSweep or cancelSweep.
     */
    private static List<Mob> sweeping = List.of();
    private static boolean sharing;

    public static void load() { rules = MobStackRules.read(CONFIG); }

    public static void clear() { GROUPS.clear(); cancelSweep(); }

    /**
     * Runs refresh on ticks divisible by 10, such as 0, 10 and 20.
     */
    public static void tick(MinecraftServer server) { if (server.getTickCount() % 10 == 0) refresh(server); }

    public static void refresh(MinecraftServer server) {
        // Groups are rebuilt from nothing each pass, so a mob that died or moved off drops out
        // within 10 ticks.
        GROUPS.clear();
        Map<String, MobStackNetwork.Frame> frames = new HashMap<>();
        for (ServerLevel level : server.getAllLevels()) {
            List<Mob> candidates = new ArrayList<>();
            for (Entity e : level.getAllEntities()) if (e instanceof Mob m && candidate(m)) candidates.add(m);
            // Sorting by id keeps leader choice stable between passes: the lowest-id unclaimed
            // candidate leads.
            candidates.sort(Comparator.comparingInt(Entity::getId));
            Set<Mob> taken = new HashSet<>();
            List<MobStackNetwork.Group> sent = new ArrayList<>();
            for (Mob leader : candidates) {
                // A leader stays in taken even if it finds no partner, so it cannot join a later
                // leader's group.
                if (!taken.add(leader)) continue;
                List<Mob> group = new ArrayList<>(List.of(leader));
                // A mob joins when the group has room and the mob is unclaimed, of the leader's
                // type and age, and within radius. The radius test compares squares, so radius 2
                // means distanceToSqr at most 4. A block-collider ray from eye to eye must also
                // miss. Candidates before the leader are scanned too.
                for (Mob m : candidates)
                    if (group.size() < rules.maximum && !taken.contains(m) && m.getType() == leader.getType() && m.isBaby() == leader.isBaby()
                            && leader.distanceToSqr(m) <= rules.radius * rules.radius && level.clip(new ClipContext(
                            leader.getEyePosition(), m.getEyePosition(), ClipContext.Block.COLLIDER,
                            ClipContext.Fluid.NONE, leader)).getType() == HitResult.Type.MISS) { group.add(m); taken.add(m); }
                if (group.size() < 2) continue;
                List<Mob> fixed = List.copyOf(group);
                // Every member maps to the same list, which group() later matches by object
                // identity.
                for (Mob m : fixed) GROUPS.put(m.getUUID(), fixed);
                // Only the first 256 groups of a level are sent, matching the decode limit; any
                // beyond still sit in GROUPS.
                if (sent.size() < 256) sent.add(new MobStackNetwork.Group(fixed.stream()
                        .map(m -> new MobStackNetwork.Member(m.getId(), m.getUUID())).toList()));
            }
            String dimension = level.dimension().identifier().toString();
            // A level without groups still gets a Frame with an empty list.
            frames.put(dimension, new MobStackNetwork.Frame(dimension, sent));
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Players whose connection cannot take this payload type are skipped.
            if (!ServerPlayNetworking.canSend(player, MobStackNetwork.Frame.TYPE)) continue;
            String dimension = player.level().dimension().identifier().toString();
            ServerPlayNetworking.send(player, frames.getOrDefault(dimension, new MobStackNetwork.Frame(dimension, List.of())));
        }
    }

    // Named mobs, tamed pets, vehicles, passengers and bosses are never grouped.
    private static boolean candidate(Mob m) {
        // Anything outside MONSTER is judged by the animals switch.
        boolean monster = m.getType().getCategory() == MobCategory.MONSTER;
        // The type id must be listed in rules.types; with the default empty set nothing is
        // grouped.
        return rules.enabled && (monster ? rules.monsters : rules.animals) && m.isAlive() && !m.isRemoved()
                && rules.types.contains(BuiltInRegistries.ENTITY_TYPE.getKey(m.getType()).toString())
                && !m.hasCustomName() && !(m instanceof TamableAnimal t && t.isTame()) && !m.isVehicle()
                && !m.isPassenger() && !(m instanceof WitherBoss) && !(m instanceof EnderDragon);
    }

    // The group holding this very entity (a client copy shares the UUID but not the object).
    private static List<Mob> group(Entity entity) {
        // Looks up by UUID, then confirms identity; returns null, not an empty list, when this
        // object is in no group.
        List<Mob> group = GROUPS.getOrDefault(entity.getUUID(), List.of());
        for (Mob m : group) if (m == entity) return group;
        return null;
    }

    public static List<Mob> members(Mob mob) {
        List<Mob> group = group(mob);
        // An ungrouped mob counts as a group of one; a grouped one gets only its living, unremoved
        // members, which may be fewer than stored.
        return group == null ? List.of(mob) : group.stream().filter(m -> m.isAlive() && !m.isRemoved()).toList();
    }

    public static boolean isFollower(Mob mob) {
        List<Mob> group = group(mob);
        // The leader is the first element; every other member is a follower.
        return group != null && group.getFirst() != mob;
    }

    /**
     * Moves a follower onto its leader's position; leaders, ungrouped mobs and followers whose
     * leader is dead or removed stay where they are.
     */
    public static void anchor(Mob mob) {
        if (!isFollower(mob)) return;
        Mob leader = group(mob).getFirst();
        if (leader.isAlive() && !leader.isRemoved()) mob.setPos(leader.getX(), leader.getY(), leader.getZ());
    }

    public static void effect(LivingEntity entity, MobEffectInstance effect, Entity source) {
        if (!rules.shareEffects || sharing) return;
        List<Mob> group = group(entity);
        if (group == null) return;
        // The copies come back through HealthMixin; the guard keeps them from spreading again.
        sharing = true;
        // Each other living member gets its own new MobEffectInstance; finally resets the guard
        // even if addEffect throws, so later effects are not blocked.
        try { for (Mob m : group) if (m != entity && m.isAlive()) m.addEffect(new MobEffectInstance(effect), source); }
        finally { sharing = false; }
    }

    // During vanilla's sweep the target's other members (on the target's spot) take nothing.
    public static boolean allowSweepDamage(LivingEntity entity) { return !sweeping.contains(entity); }

    /**
     * Returns the target's other living members and stores them in sweeping, so allowSweepDamage
     * refuses them until finishSweep or cancelSweep. It returns null when sweep sharing is off or
     * the target is not a Mob, and an ungrouped target gives an empty list.
     */
    public static List<Mob> beginSweep(Entity target) {
        if (!rules.shareSweep || !(target instanceof Mob mob)) return null;
        List<Mob> others = new ArrayList<>(members(mob));
        others.remove(mob);
        return sweeping = others;
    }

    /**
     * Clears sweeping first so the hits below pass allowSweepDamage, then hurts each living mob in
     * scope by the amount damageOf gives for it; a null scope only clears.
     */
    public static void finishSweep(List<Mob> scope, ServerPlayer player, DamageSource source, ToDoubleFunction<Mob> damageOf) {
        cancelSweep();
        if (scope != null) for (Mob m : scope)
            if (m.isAlive()) m.hurtServer(player.level(), source, (float) damageOf.applyAsDouble(m));
    }

    public static void cancelSweep() { sweeping = List.of(); }
}
