/*
 * Draws floating health labels, status-effect rows and damage, heal and effect popups over living
 * entities on the HUD. render first checks config and client state, then hands off to DeathHud and
 * MobClient. It walks VitalClient.ENTRIES from farthest to nearest, filters each one, projects a
 * point above its head into GUI pixels with project, and draws drawLabel and effect rows under a
 * pushed pose. It then groups VitalClient.POPUPS by UUID, anchors each group to its newest popup
 * and stacks the rows upward before LootClient and BlockHud draw. The static counters only ever
 * increase here.
 */
package dev.ralvifen.spvitalview.client;

import dev.ralvifen.spvitalview.HudLayout;
import dev.ralvifen.spvitalview.Numbers;
import dev.ralvifen.spvitalview.Opacity;
import dev.ralvifen.spvitalview.VitalConfig;
import dev.ralvifen.spvitalview.VitalNetwork;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public final class VitalHud {
    /**
     * drawnBars goes up once per label when health opacity is above zero. drawnPopups goes up once
     * per popup row that is actually drawn.
     */
    public static long drawnBars, drawnPopups;

    /**
     * Uses the partial-tick position so the anchor moves smoothly between ticks. It sits the
     * HudLayout.gap offset above the top of the bounding box.
     */
    public static Vec3 headAnchor(LivingEntity le, float delta, VitalConfig c) {
        return le.getPosition(delta).add(0, le.getBbHeight() + HudLayout.gap(c.offset), 0);
    }

    /**
     * x and y are GUI pixels, and scale is the HudLayout.scale factor applied to the pose.
     */
    public record Projection(float x, float y, float scale) {}

    public static Projection project(Minecraft client, int width, int height, Vec3 point, int maxPixels) {
        return project(client, width, height, point, maxPixels, true);
    }

    /**
     * The point is made camera-relative before the matrix is applied, so the matrix only needs to
     * handle rotation and projection.
     */
    public static Projection project(Minecraft client, int width, int height, Vec3 point, int maxPixels, boolean clamp) {
        Camera camera = client.gameRenderer.mainCamera();
        Vec3 rel = point.subtract(camera.position());
        Matrix4f matrix = camera.getViewRotationProjectionMatrix(new Matrix4f());
        Vector4f clip = new Vector4f((float) rel.x, (float) rel.y, (float) rel.z, 1.0F);
        matrix.transform(clip);
        // This is the length of the matrix row that produces clip y over the three spatial inputs,
        // that is, how much clip-space y changes per world unit. HudLayout.scale combines it with
        // the screen height and the depth clip.w.
        float upExtent = (float) Math.sqrt(matrix.m01() * matrix.m01() + matrix.m11() * matrix.m11() + matrix.m21() * matrix.m21());
        float scale = HudLayout.scale(upExtent, height, clip.w, maxPixels);
        if (scale <= 0.0F) {
            return null;
        }
        // If clip.w is zero, the divide yields infinity or NaN, which the isFinite test below
        // rejects.
        float ndcX = clip.x / clip.w;
        float ndcY = clip.y / clip.w;
        // When clamping, points somewhat beyond the screen edges are dropped
        if (!Float.isFinite(ndcX) || !Float.isFinite(ndcY) || clamp && (ndcX < -1.2D || ndcX > 1.2D || ndcY < -1.3D || ndcY > 1.3D)) {
            // A limit of 1.2 is 10% of the width past each side, and 1.3 is 15% of the height past
            // top or bottom.
            return null;
        }
        // NDC runs from -1 to 1 with y pointing up, while GUI y points down. For example, with
        // width 400, ndcX 0.5 maps to 300, and ndcY 1 maps to 0.
        return new Projection((ndcX + 1.0F) * 0.5F * width, (1.0F - ndcY) * 0.5F * height, scale);
    }

    private static Projection project(Minecraft client, GuiGraphicsExtractor graphics, Vec3 point, int maxPixels) {
        return project(client, graphics.guiWidth(), graphics.guiHeight(), point, maxPixels);
    }

    /**
     * Casts a ray against block collision shapes only, ignoring fluids. The point counts as
     * visible only when nothing is hit.
     */
    private static boolean visible(Minecraft client, Vec3 point) {
        return client.level.clip(new ClipContext(client.gameRenderer.mainCamera().position(), point, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, client.player)).getType() == HitResult.Type.MISS;
    }

    public static void render(GuiGraphicsExtractor g, DeltaTracker delta) {
        Minecraft client = Minecraft.getInstance();
        VitalConfig c = VitalClient.config;
        // Nothing, including the death and mob HUDs, is drawn while a screen is open or the HUD is
        // hidden.
        if (!c.enabled || client.level == null || client.player == null || client.gui.hud.isHidden() || client.gui.screen() != null) return;
        DeathHud.render(g);
        float pt = delta.getGameTimeDeltaPartialTick(false);
        MobClient.render(g, pt);
        // Farthest entities first so nearer labels are drawn on top
        ArrayList<Map.Entry<Integer, VitalClient.Entry>> order = new ArrayList<>(VitalClient.ENTRIES.entrySet());
        // Entries whose entity isn't loaded sort with key 0, after every loaded entity; they are
        // skipped in the loop anyway.
        order.sort(Comparator.comparingDouble(e -> {
            Entity live = client.level.getEntity(e.getKey());
            return live == null ? 0 : -client.player.distanceToSqr(live);
        }));
        for (var item : order) {
            Entity e = client.level.getEntity(item.getKey());
            if (!(e instanceof LivingEntity le) || MobClient.hidden(le)) continue;
            VitalClient.Entry v = item.getValue();
            // The UUID check rejects an entity whose numeric id now belongs to a different entity.
            // Range is compared squared.
            if (!v.uuid.equals(le.getUUID()) || !le.isAlive() || !VitalClient.allowed(le) || client.player.distanceToSqr(le) > c.distance * c.distance) continue;
            // In authoritative mode, entries not synced for more than 40 clock units are skipped;
            // otherwise every player is skipped.
            if (VitalClient.authoritative ? VitalClient.clock - v.synced > 40 : e instanceof Player) continue;
            // && binds tighter than ||, so the combat window applies only when onlyCombat is set.
            // Line of sight is tested at the eyes, not at the label anchor.
            if (c.onlyCombat && VitalClient.clock - v.combat > c.combatTicks || !visible(client, le.getEyePosition(pt))) continue;
            Projection projection = project(client, g, headAnchor(le, pt, c), c.scale);
            if (projection == null) continue;

            // After translate and scale, drawLabel and the effect rows draw around the origin in
            // unscaled units, with content above y = 0.
            g.pose().pushMatrix();
            g.pose().translate(projection.x, projection.y);
            g.pose().scale(projection.scale, projection.scale);
            drawLabel(g, c, le.getDisplayName(), v.hp, v.max, v.abs,
                    Numbers.approach(v.display, v.hp, pt, c.smooth), c.names && MobClient.count(le) <= 1);
            if (c.activeEffects && Opacity.percent(c.globalOpacity, c.effectOpacity) > 0) {
                int row = 0;
                for (VitalNetwork.Effect effect : v.effects) {
                    // At most three effect rows are shown. Expired effects are skipped without
                    // using up a row.
                    if (row >= 3) break;
                    VitalNetwork.Effect live = new VitalNetwork.Effect(effect.key(), effect.amplifier(),
                            effect.duration() < 0 ? -1 : Math.max(0, effect.duration() - (int) (VitalClient.clock - v.synced)));
                    if (live.duration() == 0) continue;
                    String text = client.font.plainSubstrByWidth(VitalClient.effectText(live).getString(), 150);
                    // Rows stack upward above the bar and name. With bar height 8 and a name, row
                    // 0 is at -8 - 12 - 11 = -31 and row 1 at -41.
                    int rowY = -labelHeight(c) - (c.names || MobClient.count(le) > 1 ? 12 : 0) - 11 - row++ * 10;
                    g.centeredText(client.font, text, 0, rowY, Opacity.color(0xFF000000 | c.effectColor, Opacity.percent(c.globalOpacity, c.effectOpacity)));
                }
            }
            g.pose().popMatrix();
            if (Opacity.percent(c.globalOpacity, c.healthOpacity) > 0) drawnBars++;
        }

        // LinkedHashMap keeps groups in the order each UUID first appears. Within a group, list
        // order follows POPUPS, and the last element is treated as the newest.
        LinkedHashMap<UUID, List<VitalClient.Popup>> groups = new LinkedHashMap<>();
        for (var p : VitalClient.POPUPS) groups.computeIfAbsent(p.uuid(), key -> new ArrayList<>()).add(p);
        for (List<VitalClient.Popup> queue : groups.values()) {
            VitalClient.Popup newest = queue.getLast();
            Entity live = client.level.getEntity(newest.id());
            // A group is dropped if its id now holds a different entity, or one that is disallowed
            // or hidden. If no entity is loaded, the stored anchor is used.
            if (live instanceof LivingEntity lv && (!newest.uuid().equals(live.getUUID()) || !VitalClient.allowed(lv) || MobClient.hidden(lv))) continue;
            Vec3 anchor = newest.anchor();
            // The anchor tracks the live entity only while the id still matches the UUID. Non-HEAD
            // anchors sit at 65% of the height, so a 1.8-tall mob gives 1.17 above its feet.
            if (live instanceof LivingEntity lv && newest.uuid().equals(live.getUUID()))
                anchor = c.popupAnchor == VitalConfig.PopupAnchor.HEAD
                        ? headAnchor(lv, pt, c)
                        : lv.getPosition(pt).add(0, lv.getBbHeight() * 0.65D, 0);
            if (client.player.distanceToSqr(anchor) > c.distance * c.distance) continue;
            if (!visible(client, anchor)) continue;
            // clamp is inverted: with popupClamp on, off-screen projections are kept and clamped
            // below instead of dropped.
            Projection projection = project(client, g.guiWidth(), g.guiHeight(), anchor, 100, !c.popupClamp);
            if (projection == null) continue;
            float popupScale = c.popupScale / 100.0F;
            // CROSSHAIR mode replaces the projected position with the screen center. The anchor
            // must still pass the range, visibility and projection checks.
            float x = (c.popupAnchor == VitalConfig.PopupAnchor.CROSSHAIR ? g.guiWidth() / 2.0F : projection.x) + c.popupX;
            float y = (c.popupAnchor == VitalConfig.PopupAnchor.CROSSHAIR ? g.guiHeight() / 2.0F : projection.y) + c.popupY;
            // The whole stack rises by the newest popup's age as a share of floatTicks. For
            // example, age 10, floatTicks 40 and popupRise 20 lift it 5 pixels.
            y -= (VitalClient.clock - newest.born() + pt) / c.floatTicks * c.popupRise;
            // visibleRows is how many 12-pixel scaled rows fit in the height minus 12, capped by
            // the queue size and at least 1. For example, height 240 at scale 1 gives 19.
            int textWidth = queue.stream().mapToInt(e -> client.font.width(e.text())).max().orElse(20),
                    visibleRows = Math.min(queue.size(), Math.max(1, (int) ((g.guiHeight() - 12) / (12.0F * popupScale))));
            if (c.popupClamp) {
                float halfWidth = (textWidth / 2.0F + 3.0F) * popupScale;
                // The min and max against the center keep the bounds ordered when the text is
                // wider than the screen. Otherwise the box stays 3 pixels inside each edge.
                x = Math.clamp(x, Math.min(halfWidth + 3.0F, g.guiWidth() / 2.0F), Math.max(g.guiWidth() / 2.0F, g.guiWidth() - halfWidth - 3.0F));
                // The lower y bound leaves room for the older rows stacked above the anchor row.
                y = Math.clamp(y, 4.0F + (visibleRows - 1) * 12 * popupScale, g.guiHeight() - 12.0F * popupScale);
            }
            int row = 0;
            // The newest popup sits at the anchor, and older ones go upward, one 12-pixel scaled
            // row each.
            for (int i = queue.size() - 1; i >= 0 && row < visibleRows; i--, row++) {
                var p = queue.get(i);
                float age = VitalClient.clock - p.born() + pt;
                int opacity = Opacity.percent(c.globalOpacity, switch(p.kind()) {
                    case DAMAGE -> c.damageOpacity; case HEAL -> c.healingOpacity; case EFFECT -> c.effectOpacity; });
                // Alpha is full until the last 10 units, then fades linearly; for example,
                // floatTicks 40 and age 35 give 127 at 100% opacity. A skipped faint row still
                // advances row, leaving a gap.
                int alpha = (int) (255 * Math.min(1.0F, (c.floatTicks - age) / 10.0F) * opacity / 100.0F); if (alpha <= 5) continue;
                g.pose().pushMatrix();
                g.pose().translate(x, y - row * 12 * popupScale);
                g.pose().scale(popupScale, popupScale);
                int width = client.font.width(p.text());
                // The background uses half the text alpha over a fixed dark color.
                g.fill(-width / 2 - 2, -1, width / 2 + 2, 9, (alpha / 2 << 24) | 0x101820);
                g.centeredText(client.font, p.text(), 0, 0, alpha << 24 | p.color());
                g.pose().popMatrix();
                drawnPopups++;
            }
        }
        LootClient.render(g, pt);
        BlockHud.render(g);
    }

    private static int labelHeight(VitalConfig c) {
        return c.mode == VitalConfig.Mode.NUMBERS ? 10 : HudLayout.barHeight(c);
    }

    /**
     * Each channel is multiplied, rounded and capped at 255, and the result is forced opaque. For
     * example, 0x80 times 1.2 gives 154.
     */
    private static int shade(int rgb, float factor) {
        int red = Math.min(255, Math.round(((rgb >> 16) & 255) * factor));
        int green = Math.min(255, Math.round(((rgb >> 8) & 255) * factor));
        int blue = Math.min(255, Math.round((rgb & 255) * factor));
        return 0xFF000000 | red << 16 | green << 8 | blue;
    }

    /**
     * Draws one pixel row at a time, from -height up to 0. Insets of 2 and 1 on the outer two rows
     * on each side round the corners. Edge rows get only the border, and inner rows get the track,
     * the fill, a brightened top row and a darkened bottom row. For example, width 40 at fraction
     * 0.5 gives left -20 and fillRight 0.
     */
    private static void bar(GuiGraphicsExtractor g, int width, int height, float fraction, int rgb, int percent) {
        int left = -width / 2, top = -height, fillRight = left + 1 + Math.round((width - 2) * fraction);
        for (int y = 0; y < height; y++) {
            int inset = y == 0 || y == height - 1 ? 2 : y == 1 || y == height - 2 ? 1 : 0;
            int x1 = left + inset, x2 = left + width - inset, yy = top + y;
            g.fill(x1, yy, x2, yy + 1, Opacity.color(0xFF50555B, percent));
            if (y == 0 || y == height - 1) continue;
            int innerLeft = x1 + 1, innerRight = x2 - 1;
            g.fill(innerLeft, yy, innerRight, yy + 1, Opacity.color(0xFF22262B, percent));
            if (fillRight > innerLeft) {
                float tone = y == 1 ? 1.20F : y == height - 2 ? 0.78F : 1.0F;
                g.fill(innerLeft, yy, Math.min(innerRight, fillRight), yy + 1, Opacity.color(shade(rgb, tone), percent));
            }
        }
    }

    /**
     * Public entry point that takes the name flag from config.
     */
    public static void drawLabel(GuiGraphicsExtractor g, VitalConfig c, Component name, float hp, float max, float abs, float display) {
        drawLabel(g, c, name, hp, max, abs, display, c.names);
    }

    private static void drawLabel(GuiGraphicsExtractor g, VitalConfig c, Component name, float hp, float max, float abs, float display, boolean drawName) {
        int percent = Opacity.percent(c.globalOpacity, c.healthOpacity);
        if (percent <= 0) return;
        Font font = Minecraft.getInstance().font;
        int width = c.barWidth, height = labelHeight(c);
        if (drawName) g.centeredText(font, Component.literal(font.plainSubstrByWidth(name.getString(), 150)), 0, -height - 11, Opacity.color(0xFFE4EDF4, percent));
        if (c.mode != VitalConfig.Mode.NUMBERS) {
            // The color follows the real health fraction, so at or below 25% it switches to
            // lowColor, while the bar length follows the smoothed display value.
            int color = Numbers.fraction(hp, max) <= .25F ? c.lowColor : c.highColor;
            bar(g, width, height, Numbers.fraction(display, max), color, percent);
            // The absorption strip is drawn just below the bar, between y 1 and 3, with its length
            // set by the absorption-to-max ratio.
            if (c.absorption && abs > 0) g.fill(-width / 2 + 2, 1, -width / 2 + 2 + Math.round((width - 4) * Numbers.fraction(abs, max)), 3, Opacity.color(0xFFFFCF62, percent));
        }
        if (c.mode == VitalConfig.Mode.BAR) return;
        String s = c.percent ? Numbers.hp(hp, true, max) + "%" : Numbers.hp(hp, false, max) + " / " + Numbers.hp(max, false, max) + " HP";
        if (c.absorption && abs > 0) s += " +" + Numbers.hp(abs, false, max);
        if (c.mode == VitalConfig.Mode.NUMBERS) {
            // In NUMBERS mode the text sits on its own dark box spanning y -10 to 0.
            int w = font.width(s); g.fill(-w / 2 - 3, -10, w / 2 + 3, 0, Opacity.color(0xA0101820, percent));
            g.centeredText(font, s, 0, -9, Opacity.color(0xFFFFFFFF, percent));
        } else {
            // Otherwise the text is scaled by HudLayout.textScale to fit inside the bar with 4 and
            // 2 pixel margins, and centered vertically on it.
            float raw = font.width(s), scale = HudLayout.textScale(raw, font.lineHeight, width - 8, height - 4);
            g.pose().pushMatrix(); g.pose().translate(0, -height / 2.0F - font.lineHeight * scale / 2.0F); g.pose().scale(scale, scale);
            g.centeredText(font, s, 0, 0, Opacity.color(0xFFFFFFFF, percent)); g.pose().popMatrix();
        }
    }
}
