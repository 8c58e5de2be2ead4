// Replaces spcore's HudElement: a HUD element the /sphud editor can place.
package dev.ralvifen.spcore.client.hud;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface HudElement {
    String id();

    String module();

    String name();

    HudState read();

    HudState defaults();

    /** Refuses with an exception when the element changed since expected was read. */
    void save(HudState expected, HudState updated) throws Exception;

    Bounds bounds(HudState state, int screenWidth, int screenHeight);

    void preview(GuiGraphicsExtractor graphics, HudState state);

    record Bounds(float x, float y, float width, float height) {}
}
