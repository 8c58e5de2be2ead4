// Stand-in for Fabric's HUD element callback.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface HudElement { void render(GuiGraphicsExtractor g, DeltaTracker delta); }
