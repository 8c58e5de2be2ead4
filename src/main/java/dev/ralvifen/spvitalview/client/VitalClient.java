/*
 * Tracks the health of nearby living entities on the client and spawns floating damage, heal and
 * effect popups above them. Startup registers HUD elements, a settings command, receivers for
 * health, mob-stack, death-marker and loot frames, and tick and screen hooks. Two sources feed the
 * shared ENTRIES map. Server frames arrive through receive, and local polling in tick is used only
 * until a frame arrives for the current world. A shared tick clock stamps entries and popups;
 * checkWorld resets per-world state whenever the level object changes, and clear does the same on
 * disconnect.
 */
package dev.ralvifen.spvitalview.client;

import dev.ralvifen.spcore.client.hud.HudRegistry;
import dev.ralvifen.spvitalview.DeathNetwork;
import dev.ralvifen.spvitalview.DeathView;
import dev.ralvifen.spvitalview.LootNetwork;
import dev.ralvifen.spvitalview.MobStackNetwork;
import dev.ralvifen.spvitalview.Numbers;
import dev.ralvifen.spvitalview.VitalConfig;
import dev.ralvifen.spvitalview.VitalNetwork;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.slf4j.LoggerFactory;

public final class VitalClient implements ClientModInitializer {

    /**
     * Replaced at startup by the loaded settings; if loading throws, these defaults stay in use.
     */
    public static VitalConfig config = new VitalConfig();
    public static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("sp-vitalview/settings.json");

    /**
     * Keyed by network entity id, which a world can reuse, so each Entry also keeps the UUID that
     * entry() checks before reusing it.
     */
    public static final Map<Integer, Entry> ENTRIES = new HashMap<>();
    /**
     * Ordered oldest first, so add() trims from the front to stay under maxPopups.
     */
    public static final List<Popup> POPUPS = new ArrayList<>();

    /**
     * Set by the first health frame for the current dimension; from then on tick stops polling
     * health and stops making local damage and heal popups. Cleared on any world change.
     */
    public static boolean authoritative;
    /**
     * Client ticks since the last world change; entries and popups compare their stamps against
     * it.
     */
    public static long clock;
    /**
     * Counted for every change in a frame, even when the entity is unknown or filtered; neither
     * clear nor checkWorld resets these counters.
     */
    public static long receivedChanges;
    public static long receivedCriticals;

    /**
     * Held only for an identity comparison against mc.level in checkWorld.
     */
    private static Object world;
    /**
     * The command only raises this flag; the next client tick opens the settings screen and lowers
     * it.
     */
    private static boolean openSettings;

    /**
     * Prefixes every key, so tr("crit") looks up "spv.crit".
     */
    public static Component tr(String key, Object... args) {
        return Component.translatable("spv." + key, args);
    }

    /** Warning key set when the settings file could not be read; empty otherwise. */
    public static String configWarning = "";

    @Override
    public void onInitializeClient() {
        HudRegistry.register(new BlockHudElement());
        HudRegistry.register(new PickupHudElement());

        // A broken settings file must not stop the game starting: fall back to defaults
        // and leave the file untouched.
        try {
            config = VitalConfig.loadShared(FabricLoader.getInstance().getConfigDir());
        } catch (Exception e) {
            configWarning = "configError";
            LoggerFactory.getLogger("sp-vitalview")
                    .warn("Could not read settings; using defaults. Original file preserved.", e);
        }

        // A bare command with no arguments; running it returns 1 and defers the screen to tick.
        ClientCommandRegistrationCallback.EVENT.register((d, access) ->
                d.register(ClientCommands.literal("spvitalview").executes(c -> { openSettings = true; return 1; })));


        ClientPlayNetworking.registerGlobalReceiver(VitalNetwork.Frame.TYPE, (payload, context) -> receive(payload));
        ClientPlayNetworking.registerGlobalReceiver(MobStackNetwork.Frame.TYPE, (payload, context) -> MobClient.receive(payload));
        // Each death frame carries JSON that is decoded into a fresh marker, replacing any earlier
        // one.
        ClientPlayNetworking.registerGlobalReceiver(DeathNetwork.Frame.TYPE, (payload, context) ->
                DeathHud.marker = VitalConfig.JSON.fromJson(payload.json(), DeathView.Marker.class));

        ClientPlayNetworking.registerGlobalReceiver(LootNetwork.Pickup.TYPE, (payload, context) -> {
            // A pickup can arrive before the first tick in a new world, so the world check runs
            // first and clears the old loot log before the new item is added.
            checkWorld(Minecraft.getInstance());
            LootClient.receive(payload.stack());
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, mc) -> clear());
        ClientTickEvents.END_CLIENT_TICK.register(VitalClient::tick);

        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT,
                Identifier.parse("sp_vitalview:health"), VitalHud::render);

        // Container screens also get the block HUD and the loot log, drawn after the screen itself.
        ScreenEvents.AFTER_INIT.register((mc, s, w, h) ->
                ScreenEvents.afterExtract(s).register((screen, g, mx, my, delta) -> {
                    // Only inventory-style container screens get the overlay, and only while the
                    // feature is enabled and the HUD is not hidden.
                    if (!(screen instanceof AbstractContainerScreen) || !config.enabled) return;
                    if (mc.level == null || mc.player == null || mc.gui.hud.isHidden()) return;
                    BlockHud.render(g);
                    if (config.pickupLog) LootClient.feed(g, config, false);
                }));
    }

    /**
     * Unlike checkWorld, this also drops the death marker and any pending settings request.
     */
    public static void clear() {
        MobClient.clear();
        DeathHud.marker = null;
        ENTRIES.clear();
        POPUPS.clear();
        LootClient.clear();
        authoritative = false;
        world = null;
        clock = 0;
        openSettings = false;
    }

    /** Entity ids and the loot log are per-world; none survive a world switch. */
    private static void checkWorld(Minecraft mc) {
        // After leaving a world mc.level is null, so this also fires then and leaves world null
        // until a new level loads.
        if (world != mc.level) {
            MobClient.clear();
            ENTRIES.clear();
            POPUPS.clear();
            LootClient.clear();
            authoritative = false;
            world = mc.level;
            clock = 0;
        }
    }

    /** Whether bars and popups are shown for this entity. */
    public static boolean allowed(LivingEntity e) {
        Minecraft mc = Minecraft.getInstance();
        // The local player, entities invisible to them and spectators never get bars or popups.
        if (mc.player == null || e == mc.player || e.isInvisibleTo(mc.player) || e.isSpectator()) return false;
        if (e instanceof Player) return config.players;
        return allowedType(e.getType(), config);
    }

    /** Type-level filter, usable without a live entity. */
    public static boolean allowedType(EntityType<?> type, VitalConfig c) {
        // The monster category is checked first, so a monster-category aquatic mob follows the
        // monsters setting, not waterAnimals.
        if (type.getCategory() == MobCategory.MONSTER) return c.monsters;
        boolean water =
                switch (type.getCategory()) {
                    case WATER_CREATURE, WATER_AMBIENT, UNDERGROUND_WATER_CREATURE, AXOLOTLS -> true;
                    // Outside the water categories, only turtles and entities tagged aquatic count
                    // as water animals.
                    default -> type == EntityTypes.TURTLE || type.builtInRegistryHolder().is(EntityTypeTags.AQUATIC);
                };
        if (water) return c.waterAnimals;
        // Everything left that is not MISC, such as creatures and ambient mobs, falls under
        // animals.
        return type.getCategory() == MobCategory.MISC ? c.others : c.animals;
    }

    private static void receive(VitalNetwork.Frame f) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        checkWorld(mc);
        // Frames for another dimension are dropped before authoritative is set.
        if (!mc.level.dimension().identifier().toString().equals(f.dimension())) return;
        authoritative = true;

        for (VitalNetwork.State s : f.states()) {
            // Both id and UUID must match, so a state meant for a previous holder of a reused id
            // is ignored.
            if (mc.level.getEntity(s.id()) instanceof LivingEntity e && s.uuid().equals(e.getUUID())) {
                Entry v = entry(e);
                // Non-finite health or a max of zero or below would break bar ratios, so such
                // states leave the entry as it was.
                if (Float.isFinite(s.health()) && Float.isFinite(s.max()) && s.max() > 0) {
                    v.hp = s.health(); v.max = s.max(); v.abs = s.absorption(); v.effects = s.effects(); v.synced = clock;
                }
            }
        }

        for (VitalNetwork.Change c : f.changes()) {
            receivedChanges++;
            if (c.critical()) receivedCriticals++;
            if (mc.level.getEntity(c.id()) instanceof LivingEntity e && c.uuid().equals(e.getUUID())) {
                // Combat time is stamped before the display filters, so hidden or distant entities
                // still count as in combat.
                Entry v = entry(e); v.combat = clock;
                if (!config.enabled || !allowed(e) || MobClient.hidden(e)) continue;
                if (mc.player.distanceToSqr(e) > config.distance * config.distance) continue;
                // A change naming an effect yields at most an effect popup and never a damage or
                // heal popup.
                if (!c.effect().isEmpty()) { if (config.effects) add(e, effectText(new VitalNetwork.Effect(c.effect(), c.amplifier(), c.duration())), config.effectColor, PopupKind.EFFECT); continue; }
                // Amounts are signed: negative is damage. With onlyMyDamage set, only hits whose
                // attacker id equals the local player's id are shown.
                if (c.amount() < 0 && config.damage && (!config.onlyMyDamage || c.attacker() == mc.player.getId())) {
                    boolean crit = c.critical() && config.critical;
                    add(e, Component.literal((crit ? tr("crit").getString() + " " : "") + "-" + Numbers.hp(-c.amount(), false, 1) + " HP"),
                            crit ? config.criticalColor : config.damageColor, PopupKind.DAMAGE);
                } else if (c.amount() > 0 && config.healing) {
                    add(e, Component.literal("+" + Numbers.hp(c.amount(), false, 1) + " HP"), config.healColor, PopupKind.HEAL);
                }
            }
        }
    }

    public static Component effectText(VitalNetwork.Effect e) {
        // Amplifier 0 is level one, so the suffix reads " 1".
        String suffix = " " + (e.amplifier() + 1);
        if (config.effectDuration) {
            // Adding 19 before dividing rounds ticks up to whole seconds. For example, 61 ticks
            // gives 80 / 20 = 4 seconds, shown as "0:04", and 1250 ticks gives 63 seconds, shown
            // as "1:03". A negative duration shows the infinity sign instead.
            int seconds = Math.max(0, (e.duration() + 19) / 20);
            suffix += " \u00b7 " + (e.duration() < 0 ? "\u221e" : (seconds / 60) + ":" + String.format(Locale.ROOT, "%02d", seconds % 60));
        }
        return Component.translatable(e.key()).append(suffix);
    }

    private static Entry entry(LivingEntity e) {
        Entry old = ENTRIES.get(e.getId());
        // A new Entry starts from the entity's current health, so the first poll sees no change
        // and makes no popup.
        if (old == null || !old.uuid.equals(e.getUUID())) { old = new Entry(e); ENTRIES.put(e.getId(), old); }
        old.seen = clock; return old;
    }

    private static void add(LivingEntity e, Component text, int color, PopupKind kind) {
        while (POPUPS.size() >= config.maxPopups) POPUPS.removeFirst();
        // The anchor is fixed at creation, 65% of the bounding-box height above the entity's feet.
        POPUPS.add(new Popup(e.getUUID(), e.getId(), e.position().add(0, e.getBbHeight() * 0.65, 0), text, color, clock, kind));
    }

    private static void tick(Minecraft mc) {
        // The world check runs before the increment, so the first tick in a new world sees clock
        // 1.
        checkWorld(mc);
        clock++;
        LootClient.tick(mc);
        // The screen opens even when no level is loaded, because this comes before the level
        // check.
        if (openSettings) { openSettings = false; mc.gui.setScreen(new ConfigScreen(null)); }
        if (mc.level == null || mc.player == null) return;
        if (!config.enabled) { POPUPS.clear(); ENTRIES.clear(); return; }

        List<LivingEntity> local = new ArrayList<>();
        for (Entity entity : mc.level.entitiesForRendering()) {
            if (entity instanceof LivingEntity e && allowed(e) && mc.player.distanceToSqr(e) <= config.distance * config.distance) local.add(e);
        }
        // Entries are sorted nearest first, so the limit of 256 keeps the closest entities.
        local.sort(Comparator.comparingDouble(mc.player::distanceToSqr));
        for (LivingEntity e : local.stream().limit(256).toList()) {
            Entry v = entry(e);
            if (!authoritative) {
                // Players are skipped here but were already refreshed by entry(), so their entries
                // stay alive while their hp and display are not updated locally.
                if (e instanceof Player) continue;
                float hp = e.getHealth(), change = hp - v.hp;
                // The tolerance ignores float noise. For example, 20 to 17.5 makes a change of
                // -2.5 and a damage popup, which is suppressed when onlyMyDamage is set, because
                // the attacker is unknown locally.
                if (Math.abs(change) > 0.0001F) {
                    v.combat = clock;
                    if (change < 0 && config.damage && !config.onlyMyDamage) add(e, Component.literal("-" + Numbers.hp(-change, false, 1) + " HP"), config.damageColor, PopupKind.DAMAGE);
                    if (change > 0 && config.healing) add(e, Component.literal("+" + Numbers.hp(change, false, 1) + " HP"), config.healColor, PopupKind.HEAL);
                }
                v.hp = hp; v.max = e.getMaxHealth(); v.abs = e.getAbsorptionAmount();
            }
            // The displayed bar value eases toward hp at the configured smoothing instead of
            // jumping.
            v.display = Numbers.approach(v.display, v.hp, 1, config.smooth);
        }
        // Entries not refreshed by either source for more than 40 ticks are dropped.
        ENTRIES.entrySet().removeIf(e -> clock - e.getValue().seen > 40);
        // Popups expire once they are floatTicks old.
        POPUPS.removeIf(p -> clock - p.born >= config.floatTicks);
    }

    public enum PopupKind { DAMAGE, HEAL, EFFECT }
    /**
     * The defaults synced = -100 and combat = -1000 make a new entry look long unsynced and out of
     * combat at clock 0.
     */
    public static final class Entry { public final UUID uuid; public float hp, max, abs, display; public long seen, synced = -100, combat = -1000; public List<VitalNetwork.Effect> effects = List.of(); Entry(LivingEntity e) { uuid = e.getUUID(); hp = e.getHealth(); max = e.getMaxHealth(); abs = e.getAbsorptionAmount(); display = hp; } }
    /**
     * Both UUID and id are kept so that a renderer can check the popup still refers to the same
     * entity.
     */
    public record Popup(UUID uuid, int id, Vec3 anchor, Component text, int color, long born, PopupKind kind) {}
}
