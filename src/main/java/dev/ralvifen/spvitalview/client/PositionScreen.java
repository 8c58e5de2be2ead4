/*
 * Lets the player drag either the pickup feed or the block box, chosen by block, over a live
 * preview of it. A press inside the box starts a drag and records the grab offset. Each drag step
 * turns the box's new corner back into 0..100 percents and writes them to the draft, which box and
 * the preview read on the next frame. Done only returns to the parent screen.
 */
package dev.ralvifen.spvitalview.client;

import dev.ralvifen.spvitalview.VitalConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;

/** Drags the pickup feed or the block box into place; only the draft's x/y change. */
public final class PositionScreen extends Screen {
	/**
	 * grabX and grabY hold the pointer's offset from the box corner at press time, so the box
	 * keeps that offset instead of jumping to the cursor.
	 */
	private final Screen parent; private final VitalConfig draft; private final boolean block; private boolean dragging; private double grabX, grabY;
	public PositionScreen(Screen parent, VitalConfig draft) { this(parent, draft, false); }
	/**
	 * block picks the element and the draft fields edited; the two-argument form edits the pickup
	 * feed.
	 */
	public PositionScreen(Screen parent, VitalConfig draft, boolean block) { super(VitalClient.tr(block ? "blockPosition" : "position")); this.parent = parent; this.draft = draft; this.block = block; }
	@Override protected void init() { addRenderableWidget(Button.builder(VitalClient.tr("done"), b -> onClose()).bounds(width / 2 - 50, height - 25, 100, 20).build()); }
	// {x, y, width, height} on screen, as PickupHudElement.bounds / BlockHudElement.bounds compute it.
	private float[] box() { float s = block ? BlockHud.scale(draft, width, height) : LootClient.feedScale(draft, width, height), w = (block ? BlockHud.width() : LootClient.feedWidth()) * s, h = (block ? BlockHud.height(draft) : LootClient.feedHeight(draft)) * s; return new float[] {4 + (width - 8 - w) * (block ? draft.blockX : draft.pickupX) / 100f, 4 + (height - 8 - h) * (block ? draft.blockY : draft.pickupY) / 100f, w, h}; }
	// Inverse of 4 + (screen - 8 - size) * p / 100, clamped to 0..100.
	private static int percent(double edge, int screen, float size) { return Math.clamp(Math.round((edge - 4) * 100 / (screen - 8 - size)), 0, 100); }
	/**
	 * Widgets get the press first; otherwise a press inside the box, with its right and bottom
	 * edges excluded, starts a drag, and the return value reports whether the press was used.
	 */
	@Override public boolean mouseClicked(double x, double y, int button) { if (super.mouseClicked(x, y, button)) return true; float[] b = box(); dragging = x >= b[0] && y >= b[1] && x < b[0] + b[2] && y < b[1] + b[3]; grabX = x - b[0]; grabY = y - b[1]; return dragging; }
	@Override public boolean mouseDragged(double x, double y, int button, double dx, double dy) {
		// On a 640-wide screen with a 190-wide box, a left edge at 225 gives (225 - 4) * 100 /
		// (640 - 8 - 190) = 50.
		if (!dragging) return super.mouseDragged(x, y, button, dx, dy); float[] b = box(); int px = percent(x - grabX, width, b[2]), py = percent(y - grabY, height, b[3]);
		if (block) { draft.blockX = px; draft.blockY = py; } else { draft.pickupX = px; draft.pickupY = py; } return true;
	}
	/**
	 * Any release ends the drag, wherever the pointer is.
	 */
	@Override public boolean mouseReleased(double x, double y, int button) { dragging = false; return super.mouseReleased(x, y, button); }
	@Override public boolean isPauseScreen() { return false; }
	@Override public void onClose() { minecraft.gui.setScreen(parent); }
	/**
	 * The preview goes first so the Done button and both texts sit on top of it.
	 */
	@Override public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
		if (block) BlockHud.preview(g, draft); else LootClient.feed(g, draft, true);
		super.extractRenderState(g, mouseX, mouseY, delta); g.centeredText(font, title, width / 2, 10, 0xFFFFFFFF); g.centeredText(font, VitalClient.tr("positionHint"), width / 2, height - 40, 0xFFE0E7EE);
	}
}
