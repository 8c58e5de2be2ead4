/*
 * Pairs a getter and setter for a LootRenderInfo value kept by the implementor.
 */
package dev.ralvifen.spvitalview.client;

public interface LootRenderAccess {
    LootRenderInfo vitalInfo();

    void vitalInfo(LootRenderInfo info);
}
