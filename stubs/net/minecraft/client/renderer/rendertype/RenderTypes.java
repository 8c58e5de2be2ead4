// Stand-in for Minecraft's render types.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    /**
     * The texture is ignored, unlike Minecraft.
     */
    public static RenderType beaconBeam(Identifier texture, boolean translucent) { return new RenderType("beacon_beam" + (translucent ? "_translucent" : "")); }
}
