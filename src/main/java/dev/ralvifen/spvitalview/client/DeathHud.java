/*
 * Draws the stored death marker as a small panel over its position, with a skull, a countdown and
 * the player's distance. render() checks the config, opacity and dimension, then moves and scales
 * the pose so sample(), which draws around its own origin, lands on screen. drawn counts the
 * frames that reached it.
 */
package dev.ralvifen.spvitalview.client;

import dev.ralvifen.spvitalview.DeathView;
import dev.ralvifen.spvitalview.Opacity;
import dev.ralvifen.spvitalview.VitalConfig;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

public final class DeathHud {
	public static DeathView.Marker marker; public static long drawn;
	/**
	 * Negative ticks mean no limit. Otherwise ticks round up to whole seconds, so 21 ticks show
	 * 0:02 and 1200 show 1:00.
	 */
	public static String timer(int ticks) { if (ticks < 0) return "∞"; int seconds = (ticks + 19) / 20; return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60); }
	public static void sample(GuiGraphicsExtractor g, VitalConfig c, int ticks, int meters) { Font font = Minecraft.getInstance().font; int opacity = Opacity.percent(c.globalOpacity, c.deathOpacity); g.fill(-54, -2, 54, 34, Opacity.color(0xD0181D25, opacity)); g.fill(-54, -2, -52, 34, Opacity.color(0xFFB92E45, opacity)); IconOpacity.item(g, new ItemStack(Items.SKELETON_SKULL), -8, 0, opacity); g.centeredText(font, VitalClient.tr("deathTimer", timer(ticks)).getString(), 0, 17, Opacity.color(0xFFF2F5F8, opacity)); g.centeredText(font, meters + " m", 0, 26, Opacity.color(0xFFFFC857, opacity)); }
	public static void render(GuiGraphicsExtractor g) {
		Minecraft mc = Minecraft.getInstance(); VitalConfig c = VitalClient.config; DeathView.Marker m = marker; if (!c.deathView || m == null || Opacity.percent(c.globalOpacity, c.deathOpacity) == 0 || !m.dimension.equals(mc.level.dimension().identifier().toString())) return;
		Vec3 pos = new Vec3(m.x, m.y + 1.1, m.z); VitalHud.Projection projection = VitalHud.project(mc, g.guiWidth(), g.guiHeight(), pos, 100); if (projection == null) return;
		float scale = c.deathScale / 100F;
		g.pose().pushMatrix();
		// Clamping keeps the scaled panel, 54 pixels on either side of its center, inside the
		// screen even when the marker projects off an edge.
		g.pose().translate(Math.clamp(projection.x(), 56 * scale, g.guiWidth() - 56 * scale), Math.clamp(projection.y(), 4, g.guiHeight() - 36 * scale));
		g.pose().scale(scale, scale);
		// The distance is truncated to whole meters.
		sample(g, c, m.remaining(), (int)Math.sqrt(mc.player.distanceToSqr(m.x, m.y, m.z)));
		g.pose().popMatrix();
		drawn++;
	}
}
