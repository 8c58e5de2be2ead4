// Stand-in for Fabric's HUD element registry: elements drawn each frame, in order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    public static final List<HudElement> ELEMENTS = new ArrayList<>();
    public static void attachElementBefore(Identifier before, Identifier id, HudElement element) { ELEMENTS.add(element); }
}
