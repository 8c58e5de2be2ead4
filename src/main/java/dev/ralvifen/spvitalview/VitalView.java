/*
 * Server-side collector: health, effect and critical are called from outside this class to queue
 * Change entries into the shared PENDING list, and at the end of every server tick flush sends
 * each player one Frame with the queued changes near them and, on every fifth tick, snapshots of
 * up to 256 nearby living entities, then empties the list. DAMAGE lets the caller hand over the
 * damage source being applied so health can record the attacker. onInitialize also wires the
 * start, stop and tick hooks for the mob-stack and death-view features and registers the Frame
 * codec.
 */
package dev.ralvifen.spvitalview;

import dev.ralvifen.spcore.api.admin.AdminRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

public final class VitalView implements ModInitializer {
    /**
     * Read by health; while it is unset, changes get attacker -1 and are never marked critical
     * from an arrow. It is removed when the server stops.
     */
    public static final ThreadLocal<DamageSource> DAMAGE = new ThreadLocal<>();
    /**
     * Capped at 4096 entries by queue and emptied after every flush, so entries live for at most
     * one tick.
     */
    private static final List<Pending> PENDING = new ArrayList<>();
    /**
     * Counters that only ever increase; nothing here resets them.
     */
    public static long healthEvents, effectEvents, criticalEvents;
    private record Pending(LivingEntity entity, VitalNetwork.Change change) {}

    @Override public void onInitialize() {
        LootNetwork.register(); DeathNetwork.register(); MobStackNetwork.register();
        AdminRegistry.register("sp_vitalview", new MobStackAdmin());
        ServerLifecycleEvents.SERVER_STARTED.register(s -> MobStacks.load());
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> MobStacks.clear());
        ServerTickEvents.END_SERVER_TICK.register(MobStacks::tick);
        ServerLifecycleEvents.SERVER_STARTED.register(DeathView::load);
        ServerLifecycleEvents.SERVER_STOPPING.register(DeathView::save);
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> DeathView.clear());
        ServerTickEvents.END_SERVER_TICK.register(DeathView::tick);
        // Registering the clientbound type lets flush send Frames; clients without it are skipped
        // through canSend.
        PayloadTypeRegistry.clientboundPlay().register(VitalNetwork.Frame.TYPE, VitalNetwork.Frame.CODEC);
        ServerTickEvents.END_SERVER_TICK.register(VitalView::flush);
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> { PENDING.clear(); DAMAGE.remove(); });
    }

    public static void health(LivingEntity entity, float before) {
        // Entities that have not ticked yet are skipped, along with anything not in a server
        // level.
        if (!(entity.level() instanceof ServerLevel) || entity.tickCount <= 0) return;
        // amount is the new health minus the old, so damage is negative and healing positive; for
        // example 20 falling to 14 gives -6. NaN, infinite and sub-0.0001 changes are dropped.
        float amount = entity.getHealth() - before; if (!Float.isFinite(amount) || Math.abs(amount) < 0.0001f) return;
        DamageSource source = DAMAGE.get(); int attacker = source != null && source.getEntity() != null ? source.getEntity().getId() : -1;
        // Only a critical arrow marks damage as critical here; other crits are marked afterwards
        // through critical.
        boolean crit = amount < 0 && source != null && source.getDirectEntity() instanceof AbstractArrow arrow && arrow.isCritArrow();
        queue(entity, new VitalNetwork.Change(entity.getId(), entity.getUUID(), amount, crit, attacker, "", 0, 0)); healthEvents++;
    }
    public static void effect(LivingEntity entity, MobEffectInstance effect) {
        if (!(entity.level() instanceof ServerLevel) || entity.tickCount <= 0) return;
        queue(entity, new VitalNetwork.Change(entity.getId(), entity.getUUID(), 0f, false, -1, effect.getEffect().value().getDescriptionId(),
                effect.getAmplifier(), effect.getDuration())); effectEvents++;
    }
    /**
     * Once 4096 changes are queued in a tick, later ones are dropped without notice.
     */
    private static void queue(LivingEntity entity, VitalNetwork.Change c) { if (PENDING.size() < 4096) PENDING.add(new Pending(entity, c)); }
    /**
     * Scans newest first for a damage change on this target by this attacker and marks only that
     * one as critical; when none matches, nothing changes and the counter stays the same.
     */
    public static void critical(ServerPlayer attacker, Entity target) {
        for (int i = PENDING.size() - 1; i >= 0; i--) {
            Pending p = PENDING.get(i); VitalNetwork.Change c = p.change;
            if (p.entity == target && c.amount() < 0 && c.attacker() == attacker.getId()) {
                PENDING.set(i, new Pending(p.entity, new VitalNetwork.Change(c.id(), c.uuid(), c.amount(), true, c.attacker(), "", 0, 0)));
                criticalEvents++; return;
            }
        }
    }

    private static boolean visible(ServerPlayer player, LivingEntity entity) {
        // Same level, not invisible to the player, not a spectator, and within 64 blocks (squared
        // distance up to 4096).
        return entity.level() == player.level() && !entity.isInvisibleTo(player) && !entity.isSpectator()
                && player.distanceToSqr(entity) <= 64.0 * 64.0;
    }
    public static VitalNetwork.State state(LivingEntity entity) {
        // Effects are limited to 32 to match the bound that decode enforces.
        List<VitalNetwork.Effect> effects = entity.getActiveEffects().stream().limit(32)
                .map(e -> new VitalNetwork.Effect(e.getEffect().value().getDescriptionId(), e.getAmplifier(), e.getDuration())).toList();
        return new VitalNetwork.State(entity.getId(), entity.getUUID(), entity.getHealth(), entity.getMaxHealth(), entity.getAbsorptionAmount(), effects);
    }
    private static void flush(MinecraftServer server) {
        try { for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!ServerPlayNetworking.canSend(player, VitalNetwork.Frame.TYPE)) continue;
            List<VitalNetwork.State> states = new ArrayList<>();
            // The 64-block box is filtered by visible to a sphere and sorted nearest first, so the
            // 256 limit keeps the closest entities.
            if (server.getTickCount() % 5 == 0) player.level().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(64),
                    e -> visible(player, e)).stream().sorted(Comparator.comparingDouble(player::distanceToSqr)).limit(256).forEach(e -> states.add(state(e)));
            // Changes are filtered for each player, and only the first 256 queued visible changes
            // are sent; the rest are lost for that player.
            List<VitalNetwork.Change> changes = PENDING.stream().filter(p -> visible(player, p.entity)).limit(256).map(Pending::change).toList();
            // Ticks with nothing to report send no Frame, so most players get packets only every
            // fifth tick.
            if (!states.isEmpty() || !changes.isEmpty()) ServerPlayNetworking.send(player, new VitalNetwork.Frame(player.level().dimension().identifier().toString(), states, changes));
        } } finally { PENDING.clear(); }
    }
}
