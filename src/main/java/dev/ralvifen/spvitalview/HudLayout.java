package dev.ralvifen.spvitalview;

/** Pure rendering metrics shared across resolutions and GUI scales. */
public final class HudLayout {
    public static final float BLOCKS_PER_UNIT = 0.025f;

    private HudLayout() {}

    /**
     * Returns 0 for depth at or below 0.05, non-finite input or non-positive projection. Example:
     * height 1080, projection 1, depth 10, 100% gives 540 / 10 * 0.025 = 1.35.
     */
    public static float scale(
            float verticalProjection, float viewportHeight, float depth, int percent) {
        if (!Float.isFinite(depth) || depth <= 0.05f || !Float.isFinite(verticalProjection)
                || verticalProjection <= 0) return 0;
        return viewportHeight * 0.5f * verticalProjection / depth * BLOCKS_PER_UNIT * percent / 100f;
    }

    /**
     * Offset 5 gives 0.2.
     */
    public static float gap(int offset) { return 0.15f + offset * 0.01f; }

    public static int barHeight(VitalConfig config) {
        // BOTH mode adds 6 to the configured height.
        return config.barHeight + (config.mode == VitalConfig.Mode.BOTH ? 6 : 0);
    }

    /** Uniform scale that fits the text inside the inner box, never above 1. */
    public static float textScale(
            float textWidth, float fontHeight, float innerWidth, float innerHeight) {
        // The max(1, ...) guards keep empty text or zero font height from dividing by zero.
        return Math.min(1f,
                Math.min(innerWidth / Math.max(1f, textWidth), innerHeight / Math.max(1f, fontHeight)));
    }
}
