package dev.ralvifen.spvitalview.client;

/**
 * Getter and setter for a hidden flag on the implementing object.
 */
public interface MobRenderAccess {
    boolean vitalMobHidden();

    void vitalMobHidden(boolean hidden);
}
