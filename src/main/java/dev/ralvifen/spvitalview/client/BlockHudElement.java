/*
 * Connects the block inspector to the shared HUD editor by mapping five config fields to and from
 * a HudState. read and defaults copy them from the live and default config. bounds and preview
 * apply an edited state to a config copy, so the live config stays unchanged until save. save
 * checks the expected state against memory and disk before it writes the file and swaps in the new
 * config.
 */
package dev.ralvifen.spvitalview.client;

import dev.ralvifen.spcore.client.hud.HudElement;
import dev.ralvifen.spcore.client.hud.HudState;
import dev.ralvifen.spvitalview.VitalConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class BlockHudElement implements HudElement {
	@Override public String id() { return "sp_vitalview:block_information"; }
	@Override public String module() { return "SP VitalView"; }
	@Override public String name() { return "Block information"; }

	private static HudState state(VitalConfig c) {
		return new HudState(
				c.blockInfo, c.blockX, c.blockY, c.blockScale, c.blockOpacity);
	}

	private static void apply(VitalConfig c, HudState s) {
		c.blockInfo = s.visible();
		c.blockX = s.x();
		c.blockY = s.y();
		c.blockScale = s.scale();
		c.blockOpacity = s.opacity();
	}

	@Override public HudState read() { return state(VitalClient.config); }
	@Override public HudState defaults() { return state(new VitalConfig()); }

	@Override
	public void save(HudState expected, HudState updated) throws Exception {
		// A save fails when the in-memory layout no longer matches what the editor started from.
		if (!read().equals(expected)) {
			throw new IllegalStateException("VitalView layout changed; reopen /sphud");
		}
		if (!VitalClient.configWarning.isEmpty()) {
			throw new IllegalStateException("Repair the VitalView settings file before saving");
		}
		// Rereads the file so other settings come from disk; a file edited since loading fails the
		// next check.
		VitalConfig next = VitalConfig.read(VitalClient.CONFIG);
		if (!state(next).equals(expected)) {
			throw new IllegalStateException("VitalView file changed; reopen /sphud after reloading VitalView");
		}
		apply(next, updated);
		next.save(VitalClient.CONFIG);
		VitalClient.config = next;
	}

	@Override
	public HudElement.Bounds bounds(HudState s, int screenWidth, int screenHeight) {
		VitalConfig c = VitalClient.config.copy();
		apply(c, s);
		float scale = BlockHud.scale(c, screenWidth, screenHeight);
		float width = BlockHud.width() * scale;
		float height = BlockHud.height(c) * scale;
		// Uses the same placement as BlockHud.draw, with a 4-pixel margin. For example, x 50 on a
		// 400-wide screen with a 190-wide box at scale 1 gives 4 + 202 × 0.5 = 105.
		return new HudElement.Bounds(
				4 + (screenWidth - 8 - width) * s.x() / 100f,
				4 + (screenHeight - 8 - height) * s.y() / 100f,
				width, height);
	}

	@Override
	public void preview(GuiGraphicsExtractor graphics, HudState s) {
		VitalConfig c = VitalClient.config.copy();
		apply(c, s);
		c.globalOpacity = 100;
		BlockHud.preview(graphics, c);
	}
}
