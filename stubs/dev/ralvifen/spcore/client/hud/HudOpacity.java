// Replaces spcore's HudOpacity: opacity applied to a premultiplied-alpha colour.
package dev.ralvifen.spcore.client.hud;

public final class HudOpacity {
    /** Every channel, alpha and rgb, scaled by percent / 100. */
    public static int premultiplied(int argb, int percent) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) out |= ((argb >>> shift & 0xFF) * percent / 100) << shift;
        return out;
    }
}
