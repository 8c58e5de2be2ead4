/*
 * Keeps the latest mob-stack frame on the client and answers per-entity stacking queries from it.
 * receive replaces the whole group map when the frame's dimension matches the current level. live
 * turns a group into loaded living entities, and leader, hidden and count combine it with a camera
 * line-of-sight check. render draws a "×N" label above each visible, in-range leader and counts
 * the labels in drawnLabels.
 */
package dev.ralvifen.spvitalview.client;

import dev.ralvifen.spvitalview.HudLayout;
import dev.ralvifen.spvitalview.MobStackNetwork;
import dev.ralvifen.spvitalview.Opacity;
import dev.ralvifen.spvitalview.VitalConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;

public final class MobClient {
    /**
     * Every member UUID maps to its shared Group object, so one group appears under several keys.
     */
    private static final Map<UUID, MobStackNetwork.Group> GROUPS = new HashMap<>();
    /**
     * Stays empty until a frame is accepted, so live matches no level dimension before then.
     */
    private static String dimension = "";
    /**
     * VitalClient.clock value of the last accepted frame; live discards data older than 40 clock
     * units.
     */
    private static long received;
    public static long drawnLabels;
    public static long hiddenModels;

    public static void clear() {
        GROUPS.clear();
        dimension = "";
    }

    /**
     * Frames for another dimension are dropped without touching the stored state.
     */
    public static void receive(MobStackNetwork.Frame frame) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !mc.level.dimension().identifier().toString()
                .equals(frame.dimension())) return;
        // The map is replaced rather than merged, so mobs missing from the new frame lose their
        // group.
        GROUPS.clear();
        dimension = frame.dimension();
        received = VitalClient.clock;
        for (MobStackNetwork.Group group : frame.groups())
            for (MobStackNetwork.Member member : group.members())
                GROUPS.put(member.uuid(), group);
    }

    /**
     * Returns List.of() when disabled, stale, off-dimension or given null, e.g. received at 100
     * and clock at 141 gives 41 > 40. The first member in group order becomes the leader.
     */
    private static List<LivingEntity> live(MobStackNetwork.Group group) {
        Minecraft mc = Minecraft.getInstance();
        if (group == null || mc.level == null || !VitalClient.config.enabled
                || !VitalClient.config.mobStackView
                || !dimension.equals(mc.level.dimension().identifier().toString())
                || VitalClient.clock - received > 40) return List.of();
        ArrayList<LivingEntity> live = new ArrayList<>();
        for (MobStackNetwork.Member member : group.members()) {
            Entity entity = mc.level.getEntity(member.id());
            // One missing or reused entity id voids the whole group, while dead or removed members
            // are only skipped.
            if (entity == null || !entity.getUUID().equals(member.uuid())) return List.of();
            if (entity instanceof LivingEntity living && living.isAlive()
                    && !living.isRemoved()) live.add(living);
        }
        return live;
    }

    /**
     * Casts a block-collider ray from the camera to the leader's eyes, ignoring fluids; MISS means
     * unobstructed, and a null player gives false.
     */
    private static boolean visible(LivingEntity leader) {
        Minecraft mc = Minecraft.getInstance();
        return mc.player != null && mc.level.clip(new ClipContext(
                mc.gameRenderer.mainCamera().position(), leader.getEyePosition(),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mc.player)).getType() == HitResult.Type.MISS;
    }

    public static LivingEntity leader(Entity entity) {
        List<LivingEntity> live = live(GROUPS.get(entity.getUUID()));
        // Null unless at least two members are live and the first is visible.
        return live.size() > 1 && visible(live.getFirst()) ? live.getFirst() : null;
    }

    public static boolean hidden(Entity entity) {
        if (!(entity instanceof Mob) || !entity.isAlive()) return false;
        LivingEntity leader = leader(entity);
        // Only non-leader Mobs of a visible stack are hidden; the leader itself still draws.
        return leader != null && leader != entity;
    }

    public static int count(Entity entity) {
        List<LivingEntity> live = live(GROUPS.get(entity.getUUID()));
        // The leader reports the live size, e.g. 3; other members and ungrouped entities report 1.
        return live.size() > 1 && live.getFirst() == entity
                && visible(live.getFirst()) ? live.size() : 1;
    }

    public static void render(GuiGraphicsExtractor g, float partial) {
        Minecraft mc = Minecraft.getInstance();
        VitalConfig c = VitalClient.config;
        int opacity = Opacity.percent(c.globalOpacity, c.mobStackOpacity);
        if (opacity == 0) return;
        // The HashSet collapses the repeated map values so each group is drawn once.
        for (MobStackNetwork.Group group : new HashSet<>(GROUPS.values())) {
            List<LivingEntity> members = live(group);
            if (members.size() < 2) continue;
            LivingEntity leader = members.getFirst();
            // Compares squared distances, e.g. distance 32 allows up to 1024.
            if (!visible(leader) || mc.player.distanceToSqr(leader)
                    > c.distance * c.distance) continue;
            VitalHud.Projection point = VitalHud.project(mc, g.guiWidth(),
                    g.guiHeight(), VitalHud.headAnchor(leader, partial, c), c.scale);
            if (point == null) continue;
            g.pose().pushMatrix();
            g.pose().translate(point.x(), point.y());
            g.pose().scale(point.scale(), point.scale());
            String text = (c.names ? leader.getDisplayName().getString() + " " : "")
                    + "\u00D7" + members.size();
            // Places the label above the health display: NUMBERS mode gives y = -21, otherwise bar
            // height plus 11 above.
            int y = -(c.mode == VitalConfig.Mode.NUMBERS ? 10 : HudLayout.barHeight(c)) - 11;
            int w = mc.font.width(text);
            // Backdrop pads 3 px on each side and spans y-2 to y+10 around the text.
            g.fill(-w / 2 - 3, y - 2, w / 2 + 3, y + 10,
                    Opacity.color(0xB0181D25, opacity));
            g.centeredText(mc.font, text, 0, y, Opacity.color(0xFFFFC857, opacity));
            g.pose().popMatrix();
            drawnLabels++;
        }
    }
}
