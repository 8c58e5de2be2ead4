package dev.ralvifen.spvitalview;

/** Opacity helpers: percents 0..100. */
public final class Opacity {
    private Opacity() {}

    /** The global opacity combined with an element's own. */
    public static int percent(int global, int part) {
        return Math.max(0, Math.min(100, global * part / 100));
    }

    /** The colour with its alpha scaled by percent. */
    public static int color(int argb, int percent) {
        int a = (argb >>> 24) * Math.max(0, Math.min(100, percent)) / 100;
        return a << 24 | argb & 0xFFFFFF;
    }
}
