/*
 * Immutable bundle of six render values; EMPTY holds false flags and zero numbers as defaults.
 */
package dev.ralvifen.spvitalview.client;

public record LootRenderInfo(boolean hidden, boolean single,
        boolean beam, int color, float height, float time) {
    public static final LootRenderInfo EMPTY =
            new LootRenderInfo(false, false, false, 0, 0.0F, 0.0F);
}
