// Stand-in host (the start): boots the mods the way Fabric does, opens a world with one player on a stone floor, and takes typed lines.
package standin;

import com.google.gson.Gson;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.render.GuiRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import com.mojang.blaze3d.vertex.PoseStack;

public final class Game {
    private static final StringBuilder OUT = new StringBuilder();
    private static final Map<String, BiConsumer<ServerPlayer, String>> COMMANDS = new HashMap<>();
    private static final CommandDispatcher<FabricClientCommandSource> CLIENT_COMMANDS = new CommandDispatcher<>();
    private static final EntityRenderDispatcher RENDER_DISPATCHER = new EntityRenderDispatcher();
    private static final Gson JSON = new Gson();
    private static boolean echo = true;
    private static Path runDir;
    private static double mouseX = -1, mouseY = -1;
    public static MinecraftServer server;
    public static ServerPlayer player;

    /** One saved entity of the world file. */
    private record Saved(String type, UUID uuid, double x, double y, double z, float health, String name, String item, int count, int age, int op, List<String> inventory) {}
    private record World(Map<String, String> blocks, List<Saved> entities) {}

    public static void out(String line) { OUT.append(line).append('\n'); if (echo) System.out.println(line); }
    public static void serverCommand(String name, BiConsumer<ServerPlayer, String> handler) { COMMANDS.put(name, handler); }

    public static void main(String[] args) throws Exception {
        boot(Path.of(args.length > 0 ? args[0] : "run"), false);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) line(line);
        stop();
    }

    /** Boots once per process; fresh deletes the run folder first (tests). */
    public static void boot(Path dir, boolean fresh) throws Exception {
        echo = !fresh;
        if (fresh && Files.exists(dir)) try (var files = Files.walk(dir)) { files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
        runDir = dir;
        BuiltInRegistries.bootstrap();
        FabricLoader.getInstance().load(dir.resolve("config"));
        // Fabric fires this callback when the client joins a world, passing a command build
        // context; here it fires once at boot with null.
        for (var l : ClientCommandRegistrationCallback.EVENT.listeners) l.register(CLIENT_COMMANDS, null);
        for (var mod : FabricLoader.getInstance().getAllMods()) out(mod.getMetadata().getId() + " " + mod.getMetadata().getVersion().getFriendlyString() + " loaded");
        start();
    }

    /** Runs typed lines and returns what they printed. */
    public static String run(String... lines) {
        int from = OUT.length();
        for (String l : lines) line(l);
        return OUT.substring(from);
    }

    private static void start() throws Exception {
        server = new MinecraftServer(runDir.resolve("world"));
        ServerLevel level = server.overworld();
        Path file = runDir.resolve("world/world.json");
        player = new ServerPlayer(level);
        player.setPos(0, 64, 0);
        if (Files.exists(file)) {
            World w = JSON.fromJson(Files.readString(file), World.class);
            w.blocks.forEach((k, v) -> { int[] p = Arrays.stream(k.split(",")).mapToInt(Integer::parseInt).toArray(); level.setBlock(new BlockPos(p[0], p[1], p[2]), BuiltInRegistries.BLOCK.getValue(Identifier.parse(v)).defaultBlockState()); });
            for (Saved s : w.entities) load(level, s);
        } else for (int x = -32; x <= 32; x++) for (int z = -32; z <= 32; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        level.addFreshEntity(player);
        server.getPlayerList().getPlayers().add(player);
        // Only SERVER_STARTED fires here; Fabric fires SERVER_STARTING before it.
        for (var l : ServerLifecycleEvents.SERVER_STARTED.listeners) l.on(server);
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel(level.dimension());
        mc.connection = new ClientPacketListener();
        sync();
    }

    private static void load(ServerLevel level, Saved s) {
        Entity e = s.type.equals("minecraft:player") ? player : BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(s.type)).create(level);
        e.setUUID(s.uuid); e.setPos(s.x, s.y, s.z);
        if (s.name != null) e.setCustomName(Component.literal(s.name));
        if (e instanceof LivingEntity l) l.setHealth(s.health);
        if (e instanceof ItemEntity i) { i.setItem(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(s.item)), s.count)); i.setAge(s.age); }
        if (e instanceof Animal a) a.setAge(s.age);
        if (e == player) { player.permissionLevel = s.op; for (int i = 0; i < s.inventory.size(); i++) player.getInventory().items.set(i, stack(s.inventory.get(i))); }
        else level.addFreshEntity(e);
    }

    private static void stop() throws Exception {
        for (var l : ServerLifecycleEvents.SERVER_STOPPING.listeners) l.on(server);
        ServerLevel level = server.overworld();
        Map<String, String> blocks = new LinkedHashMap<>();
        level.blocks.forEach((p, b) -> blocks.put(p.x() + "," + p.y() + "," + p.z(), BuiltInRegistries.BLOCK.getKey(b.getBlock()).toString()));
        List<Saved> entities = new ArrayList<>();
        for (Entity e : level.entities) entities.add(new Saved(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).toString(), e.getUUID(), e.getX(), e.getY(), e.getZ(),
                e instanceof LivingEntity l ? l.getHealth() : 0, e.hasCustomName() ? e.getCustomName().getString() : null,
                e instanceof ItemEntity i ? BuiltInRegistries.ITEM.getKey(i.getItem().getItem()).toString() : null, e instanceof ItemEntity i ? i.getItem().getCount() : 0,
                e instanceof ItemEntity i ? i.getAge() : e instanceof Animal a ? a.getAge() : 0, e == player ? player.permissionLevel : 0,
                e == player ? player.getInventory().items.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()) + " " + s.getCount()).toList() : List.of()));
        Files.createDirectories(runDir.resolve("world"));
        // The world is saved as one JSON file of blocks and entities, not in Minecraft's NBT level
        // and region files.
        Files.writeString(runDir.resolve("world/world.json"), JSON.toJson(new World(blocks, entities)));
        for (var l : ServerLifecycleEvents.SERVER_STOPPED.listeners) l.on(server);
        Minecraft mc = Minecraft.getInstance();
        // Fabric passes the client packet listener as the first argument; here it is null.
        for (var l : ClientPlayConnectionEvents.DISCONNECT.listeners) l.onPlayDisconnect(null, mc);
        ClientPlayNetworking.flush();
        mc.gui.setScreen(null); mc.level = null; mc.player = null; mc.connection = null;
    }

    private static ItemStack stack(String idAndCount) { String[] p = idAndCount.split(" "); return new ItemStack(value(BuiltInRegistries.ITEM, p[0]), p.length > 1 ? Integer.parseInt(p[1]) : 1); }
    private static <T> T value(net.minecraft.core.Registry<T> registry, String id) { T v = registry.getValue(Identifier.parse(id)); if (v == null) throw new IllegalArgumentException("Unknown id " + id); return v; }

    /** Brings the client's copies in step with the server's entities, as vanilla's entity tracking does. */
    private static void sync() {
        Minecraft mc = Minecraft.getInstance(); ClientLevel cl = mc.level;
        if (!cl.blocks.equals(server.overworld().blocks)) { cl.blocks.clear(); cl.blocks.putAll(server.overworld().blocks); }
        Map<Integer, Entity> copies = new HashMap<>();
        for (Entity c : cl.entities) copies.put(c.getId(), c);
        for (Entity e : server.overworld().entities) {
            Entity c = copies.remove(e.getId());
            if (c == null) {
                c = e.getType().create(cl); c.setId(e.getId()); c.setUUID(e.getUUID()); cl.addFreshEntity(c);
                if (e == player) mc.player = (Player) c;
            }
            c.setPos(e.getX(), e.getY(), e.getZ()); c.tickCount = e.tickCount; c.setCustomName(e.getCustomName());
            if (e instanceof LivingEntity l && c instanceof LivingEntity cv) { cv.maxHealth = l.maxHealth; cv.setHealth(l.getHealth()); cv.setAbsorptionAmount(l.getAbsorptionAmount()); }
            if (e instanceof ItemEntity i) ((ItemEntity) c).setItem(i.getItem().copy());
            if (e instanceof Creeper cr) ((Creeper) c).swell = cr.swell;
            if (e instanceof Animal a) ((Animal) c).setAge(a.getAge());
            if (e instanceof Player p) { Player cp = (Player) c; cp.look = p.look; cp.getInventory().items.clear(); p.getInventory().items.forEach(s -> cp.getInventory().items.add(s.copy())); }
        }
        copies.values().forEach(Entity::discard);
        cl.entities.removeIf(Entity::isRemoved);
    }

    private static void tick() {
        // A dead player is revived at once with full health at 0, 64, 0, while Minecraft by
        // default shows the death screen and respawns only when the player asks.
        if (!player.isAlive()) { player.revive(); player.setHealth(player.getMaxHealth()); player.setPos(0, 64, 0); }
        server.tick();
        // Only the end-of-tick server event fires; Fabric's START_SERVER_TICK is not fired here.
        for (var l : ServerTickEvents.END_SERVER_TICK.listeners) l.onEndTick(server);
        sync();
        ClientPlayNetworking.flush();
        Minecraft mc = Minecraft.getInstance();
        Vec3 eye = mc.player.getEyePosition();
        // Blocks are picked up to 5 blocks away, while Minecraft's default survival block reach is
        // 4.5.
        mc.hitResult = mc.level.clip(new ClipContext(eye, eye.add(mc.player.look.x() * 5, mc.player.look.y() * 5, mc.player.look.z() * 5), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, mc.player));
        // The crosshair picks the first pickable living entity within 3 blocks before the block.
        double reach = Math.min(3, mc.hitResult.getLocation().subtract(eye).length());
        pick: for (double d = 0; d <= reach; d += 0.05) for (Entity e : mc.level.entities.reversed()) {
            Vec3 p = eye.add(mc.player.look.x() * d, mc.player.look.y() * d, mc.player.look.z() * d);
            if (e != mc.player && e instanceof LivingEntity l && l.isPickable() && l.getBoundingBox().intersects(new net.minecraft.world.phys.AABB(p.x(), p.y(), p.z(), p.x(), p.y(), p.z()).inflate(0.01))) { mc.hitResult = new EntityHitResult(e); break pick; }
        }
        mc.particleEngine.tick();
        for (var l : ClientTickEvents.END_CLIENT_TICK.listeners) l.onEndTick(mc);
    }

    public static void line(String line) {
        String[] a = line.trim().split("\\s+");
        Minecraft mc = Minecraft.getInstance();
        Screen s = mc.gui.screen();
        try {
            switch (a[0]) {
                case "" -> {}
                case "tick" -> { for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick(); }
                case "look" -> { Vec3 d = new Vec3(num(a[1]), num(a[2]), num(a[3])).subtract(player.getEyePosition()); player.look = d.scale(1 / d.length()); sync(); }
                case "attack" -> { player.attack(entity(a[1]), a.length > 2 && a[2].equals("crit")); sync(); }
                case "use" -> { var r = ((Mob) entity(a[1])).interact(player, InteractionHand.MAIN_HAND); out("use " + r + ", hand " + player.getMainHandItem()); sync(); }
                case "frame" -> frame();
                case "screen" -> screen(s);
                case "click" -> {
                    String what = line.trim().substring(6).trim();
                    AbstractWidget w = what.startsWith("#") ? s.children().get(Integer.parseInt(what.substring(1)))
                            : s.children().stream().filter(c -> c.label().equals(what)).findFirst().orElseThrow(() -> new IllegalArgumentException("No widget " + what));
                    mouseX = w.getX() + w.getWidth() / 2.0; mouseY = w.getY() + w.getHeight() / 2.0;
                    out("click \"" + w.label() + "\"" + (w.active ? "" : " (inactive)"));
                    s.mouseClicked(mouseX, mouseY, 0);
                }
                case "type" -> { if (s.getFocused() instanceof EditBox box) box.setValue(line.trim().length() > 4 ? line.trim().substring(5) : ""); else out("No text field focused"); }
                case "drag" -> {
                    double x1 = num(a[1]), y1 = num(a[2]), x2 = num(a[3]), y2 = num(a[4]);
                    s.mouseClicked(x1, y1, 0); s.mouseDragged(x2, y2, 0, x2 - x1, y2 - y1); s.mouseReleased(x2, y2, 0);
                    mouseX = x2; mouseY = y2;
                }
                case "inventory" -> mc.gui.setScreen(new InventoryScreen());
                case "esc" -> { if (s != null) s.onClose(); }
                case "restart" -> { stop(); start(); out("Server restarted"); }
                default -> {
                    if (!line.trim().startsWith("/")) { out("Unknown input: " + line); return; }
                    String cmd = line.trim().substring(1);
                    if (CLIENT_COMMANDS.execute(cmd, null) < 0) serverCommandLine(cmd);
                }
            }
        } catch (RuntimeException e) { out("Error: " + e); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static double num(String s) { return Double.parseDouble(s); }
    private static Entity entity(String id) { Entity e = server.overworld().getEntity(Integer.parseInt(id)); if (e == null) throw new IllegalArgumentException("No entity #" + id); return e; }

    /** The server's commands: spcore's and the stand-in ones for setting a scene. */
    public static void serverCommandLine(String cmd) {
        String[] a = cmd.trim().split("\\s+");
        String rest = cmd.trim().contains(" ") ? cmd.trim().substring(cmd.trim().indexOf(' ') + 1) : "";
        ServerLevel level = server.overworld();
        if (COMMANDS.containsKey(a[0])) { COMMANDS.get(a[0]).accept(player, rest); sync(); return; }
        switch (a[0]) {
            case "summon" -> {
                Entity e = value(BuiltInRegistries.ENTITY_TYPE, a[1]).create(level);
                e.setPos(num(a[2]), num(a[3]), num(a[4]));
                if (a.length > 5) e.setCustomName(Component.literal(String.join(" ", Arrays.copyOfRange(a, 5, a.length))));
                level.addFreshEntity(e);
                out("Summoned " + e.getName().getString() + " #" + e.getId());
            }
            case "setblock" -> { level.setBlock(new BlockPos((int) num(a[1]), (int) num(a[2]), (int) num(a[3])), value(BuiltInRegistries.BLOCK, a[4]).defaultBlockState()); out("Set block " + a[4]); }
            case "give" -> { ItemStack st = stack(a[1] + " " + (a.length > 2 ? a[2] : "1")); out("Gave " + st); player.getInventory().add(st); }
            case "drop" -> {
                ItemEntity e = EntityTypes.ITEM.create(level);
                e.setItem(stack(a[1] + " " + a[2])); e.setPos(num(a[3]), num(a[4]), num(a[5]));
                level.addFreshEntity(e);
                out("Dropped " + e.getItem() + " #" + e.getId());
            }
            case "damage" -> {
                LivingEntity target = (LivingEntity) entity(a[1]);
                Entity by = a.length > 3 ? entity(a[3]) : null;
                DamageSource src = by instanceof Player p ? level.damageSources().playerAttack(p) : by instanceof LivingEntity l ? level.damageSources().mobAttack(l) : level.damageSources().generic();
                boolean hurt = target.hurtServer(level, src, (float) num(a[2]));
                out((hurt ? "Damaged #" : "Not damaged #") + a[1] + ", health " + target.getHealth());
            }
            case "heal" -> { LivingEntity t = (LivingEntity) entity(a[1]); t.setHealth(t.getHealth() + (float) num(a[2])); out("Healed #" + a[1] + ", health " + t.getHealth()); }
            case "effect" -> {
                Identifier id = Identifier.parse(a[2]);
                var effect = new Holder<>(value(BuiltInRegistries.MOB_EFFECT, a[2]), id.toString());
                boolean added = ((LivingEntity) entity(a[1])).addEffect(new MobEffectInstance(effect, (int) num(a[3]) * 20, a.length > 4 ? Integer.parseInt(a[4]) : 0), null);
                out((added ? "Gave " : "Did not give ") + id.getPath() + " to #" + a[1]);
            }
            case "kill" -> {
                Entity e = entity(a[1]);
                // Minecraft's /kill hurts with the generic_kill damage type; this uses the plain
                // generic source.
                if (e instanceof LivingEntity l) l.hurtServer(level, level.damageSources().generic(), Float.MAX_VALUE); else e.discard();
                out("Killed #" + a[1]);
            }
            case "tp" -> { player.setPos(num(a[1]), num(a[2]), num(a[3])); out("Teleported to " + a[1] + " " + a[2] + " " + a[3]); }
            case "op" -> { player.permissionLevel = 4; out("Made the player an operator"); }
            case "deop" -> { player.permissionLevel = 0; out("The player is no longer an operator"); }
            default -> out("Unknown command: " + a[0]);
        }
        sync();
    }

    private static void frame() {
        Minecraft mc = Minecraft.getInstance();
        SubmitNodeCollector collector = new SubmitNodeCollector();
        PoseStack pose = new PoseStack();
        Vec3 cam = mc.gameRenderer.mainCamera().position();
        for (Entity e : mc.level.entities) {
            if (e == mc.player) continue;
            var renderer = RENDER_DISPATCHER.getRenderer(e);
            var state = renderer.createRenderState();
            renderer.extractRenderState(e, state, 0);
            RENDER_DISPATCHER.submit(state, new CameraRenderState(cam), e.getX() - cam.x(), e.getY() - cam.y(), e.getZ() - cam.z(), pose, collector);
        }
        for (Particle p : mc.particleEngine.particles) collector.log.add(String.format(Locale.ROOT, "particle %s at %.1f %.1f %.1f light %d", p.describe(), p.x, p.y, p.z, p.getLightColor(0)));
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(Gui.WIDTH, Gui.HEIGHT);
        for (var h : HudElementRegistry.ELEMENTS) h.render(g, paused -> 0);
        Screen s = mc.gui.screen();
        if (s != null) {
            s.extractRenderState(g, (int) mouseX, (int) mouseY, 0);
            for (var l : s.afterExtract.listeners) l.afterExtract(s, g, (int) mouseX, (int) mouseY, 0);
        }
        new GuiRenderer(g.log).render(g.items);
        collector.log.forEach(Game::out);
        g.log.forEach(Game::out);
        out("fills " + g.fills);
        if (mc.hitResult instanceof EntityHitResult hit) out("crosshair on #" + hit.getEntity().getId());
    }

    private static void screen(Screen s) {
        if (s == null) { out("No screen open"); return; }
        out("screen " + s.getClass().getSimpleName() + " \"" + s.getTitle().getString() + "\"");
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < s.children().size(); i++) {
            AbstractWidget w = s.children().get(i);
            labels.add(w.label());
            out("#" + i + " " + w.getClass().getSimpleName() + " \"" + w.label() + "\" at " + w.getX() + "," + w.getY() + " " + w.getWidth() + "x" + w.getHeight() + (w.active ? "" : " inactive"));
        }
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(Gui.WIDTH, Gui.HEIGHT);
        s.extractRenderState(g, (int) mouseX, (int) mouseY, 0);
        for (String t : g.log) if (labels.stream().noneMatch(l -> t.startsWith("text \"" + l + "\""))) out(t);
    }
}
