/*
 * Declares a single no-argument hook, vitalLootParticle, for implementors to provide.
 */
package dev.ralvifen.spvitalview.client;

public interface LootParticleAccess {
    void vitalLootParticle();
}
