package dev.ralvifen.spvitalview;

import java.util.Locale;

/** Health numbers as shown by labels and bars. */
public final class Numbers {
    private Numbers() {}

    /** "20" when whole, else "7.5"; with percent, the whole percent of max. */
    public static String hp(float value, boolean percent, float max) {
        if (percent) return String.valueOf(max > 0 ? Math.round(value * 100 / max) : 0);
        float r = Math.round(value * 10) / 10F;
        return r == (int) r ? String.valueOf((int) r) : String.format(Locale.ROOT, "%.1f", r);
    }

    /** value / max within 0..1. */
    public static float fraction(float value, float max) {
        float f = value / max;
        return max > 0 && Float.isFinite(f) ? Math.max(0, Math.min(1, f)) : 0;
    }

    /** The shown health moved toward target by a quarter per tick (at once when not smooth). */
    public static float approach(float display, float target, float ticks, boolean smooth) {
        return smooth ? display + (target - display) * Math.min(1, 0.25F * ticks) : target;
    }
}
