/*
 * item() sets the thread-local opacity only around g.item() and restores the previous value even
 * if drawing throws, so code running inside that call can read it. tint() returns the blit state
 * unchanged at 100; otherwise it returns a copy with a premultiplied faded color and counts it in
 * fadedIcons.
 */
package dev.ralvifen.spvitalview.client;

import dev.ralvifen.spcore.client.hud.HudOpacity;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.state.gui.BlitRenderState;
import net.minecraft.world.item.ItemStack;

public final class IconOpacity {
	// Opacity percent applied to items drawn on the current thread.
	public static final ThreadLocal<Integer> CURRENT = ThreadLocal.withInitial(() -> 100); public static long fadedIcons;
	public static void item(GuiGraphicsExtractor g, ItemStack stack, int x, int y, int opacity) { if (opacity <= 0) return; int previous = CURRENT.get(); CURRENT.set(opacity); try { g.item(stack, x, y); } finally { CURRENT.set(previous); } }
	public static BlitRenderState tint(BlitRenderState b, int opacity) { if (opacity == 100) return b; fadedIcons++; return new BlitRenderState(b.pipeline(), b.textureSetup(), b.pose(), b.x0(), b.y0(), b.x1(), b.y1(), b.u0(), b.u1(), b.v0(), b.v1(), HudOpacity.premultiplied(b.color(), opacity), b.scissorArea(), b.bounds()); }
}
