/*
 * Exposes the pickup notification feed's visibility, position, scale and opacity as a HudState so
 * the shared HUD editor can read, preview, measure and save it. state and apply convert between
 * the VitalConfig fields and HudState in opposite directions; read draws on the live config and
 * defaults on a fresh VitalConfig. Saving checks both the live config and the file against the
 * state the editor started from before writing, then installs the re-read and updated copy as the
 * live config.
 */
package dev.ralvifen.spvitalview.client;

import dev.ralvifen.spcore.client.hud.HudElement;
import dev.ralvifen.spcore.client.hud.HudState;
import dev.ralvifen.spvitalview.VitalConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** VitalView notification feed position in the shared SP HUD editor. */
public final class PickupHudElement implements HudElement {
    @Override
    public String id() {
        return "sp_vitalview:pickup_notifications";
    }

    @Override
    public String module() {
        return "SP VitalView";
    }

    @Override
    public String name() {
        return "Pickup notifications";
    }

    /**
     * Packs the five pickup fields into HudState in a fixed order; apply is its inverse, so the
     * two must change together.
     */
    private static HudState state(VitalConfig config) {
        return new HudState(
                config.pickupLog,
                config.pickupX,
                config.pickupY,
                config.pickupScale,
                config.pickupOpacity);
    }

    private static void apply(VitalConfig config, HudState state) {
        config.pickupLog = state.visible();
        config.pickupX = state.x();
        config.pickupY = state.y();
        config.pickupScale = state.scale();
        config.pickupOpacity = state.opacity();
    }

    @Override
    public HudState read() {
        return state(VitalClient.config);
    }

    @Override
    public HudState defaults() {
        return state(new VitalConfig());
    }

    @Override
    public void save(HudState expected, HudState updated) throws Exception {
        // Rejects the save if the live config no longer matches what the editor opened with, so a
        // change made meanwhile is not overwritten.
        if (!read().equals(expected)) {
            throw new IllegalStateException("VitalView layout changed; reopen /sphud");
        }
        // Saving is refused while configWarning holds any text.
        if (!VitalClient.configWarning.isEmpty()) {
            throw new IllegalStateException("Repair the VitalView settings file before saving");
        }
        // Applies the update to a fresh read of the file rather than to the live config, so other
        // settings stored on disk are kept and the next check catches pickup fields edited outside
        // the game.
        VitalConfig next = VitalConfig.read(VitalClient.CONFIG);
        if (!state(next).equals(expected)) {
            throw new IllegalStateException("VitalView file changed; reopen /sphud after reloading VitalView");
        }
        apply(next, updated);
        next.save(VitalClient.CONFIG);
        // Reached only after save returns, so a write that throws leaves the live config
        // unchanged.
        VitalClient.config = next;
    }

    @Override
    public Bounds bounds(HudState state, int screenWidth, int screenHeight) {
        // Works on a copy so measuring a candidate state never alters the live config.
        VitalConfig config = VitalClient.config.copy();
        apply(config, state);
        float scale = LootClient.feedScale(config, screenWidth, screenHeight);
        float width = LootClient.feedWidth() * scale;
        float height = LootClient.feedHeight(config) * scale;
        // x and y are percentages of the free space inside a 4-pixel margin: with screenWidth 400,
        // width 100 and x 50, the left edge is 4 + (400 - 8 - 100) * 0.5 = 150.
        return new Bounds(
                4f + (screenWidth - 8 - width) * state.x() / 100f,
                4f + (screenHeight - 8 - height) * state.y() / 100f,
                width,
                height);
    }

    @Override
    public void preview(GuiGraphicsExtractor graphics, HudState state) {
        VitalConfig config = VitalClient.config.copy();
        apply(config, state);
        // Full global opacity so only the element's own opacity applies in the editor.
        config.globalOpacity = 100;
        LootClient.feed(graphics, config, true);
    }
}
