// Replaces spcore's HudState: one HUD element's layout (x/y are percent of the free space).
package dev.ralvifen.spcore.client.hud;

public record HudState(boolean visible, int x, int y, int scale, int opacity) {}
