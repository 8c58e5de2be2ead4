// Replaces spcore's HudRegistry: keeps the registered HUD elements in order.
package dev.ralvifen.spcore.client.hud;

import java.util.ArrayList;
import java.util.List;

public final class HudRegistry {
    public static final List<HudElement> ELEMENTS = new ArrayList<>();

    public static void register(HudElement element) { ELEMENTS.add(element); }
}
