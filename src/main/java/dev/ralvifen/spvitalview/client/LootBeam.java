/*
 * Submits a loot beam as custom geometry in the beacon-beam render type. It draws a thin column in
 * the given color, a wider faded column of the same height, and a short, wide faded ring at the
 * base, all turning and scrolling with info.time().
 */
package dev.ralvifen.spvitalview.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.ralvifen.spvitalview.Opacity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

public final class LootBeam {
	private static final Identifier TEXTURE = Identifier.parse("minecraft:textures/entity/beacon/beacon_beam.png");

	public static void submit(PoseStack pose, SubmitNodeCollector collector, LootRenderInfo info) {
		collector.submitCustomGeometry(pose, RenderTypes.beaconBeam(TEXTURE, true), (p, v) -> {
			column(p, v, 0.04f, info.height(), info.color(), info.time());
			column(p, v, 0.14f, info.height(), Opacity.color(info.color(), 18), info.time());
			column(p, v, 0.24f, 0.025f, Opacity.color(info.color(), 45), info.time());
		});
	}

	private static void column(PoseStack.Pose p, VertexConsumer v, float radius, float height, int color, float time) {
		// The texture scroll is the fractional part of time times 0.02, so it wraps every 50 time
		// units.
		float offset = (time * 0.02f) % 1f;
		for (int side = 0; side < 4; side++) {
			// Four quads at right angles form a square prism turned by time times 0.015 radians,
			// each spanning corner a to the next corner b.
			double a = side * Math.PI / 2 + time * 0.015, b = a + Math.PI / 2;
			float ax = (float)Math.cos(a) * radius, az = (float)Math.sin(a) * radius;
			float bx = (float)Math.cos(b) * radius, bz = (float)Math.sin(b) * radius;
			v.addVertex(p, ax, 0, az).setColor(color).setUv(0, offset).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(p, 0, 1, 0);
			v.addVertex(p, bx, 0, bz).setColor(color).setUv(1, offset).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(p, 0, 1, 0);
			// V runs from offset to offset plus height, so the texture repeats once per unit of
			// height.
			v.addVertex(p, bx, height, bz).setColor(color).setUv(1, offset + height).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(p, 0, 1, 0);
			v.addVertex(p, ax, height, az).setColor(color).setUv(0, offset + height).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(p, 0, 1, 0);
		}
	}
}
