// Stand-in for Fabric's screen events.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

/**
 * Global init listeners; after-extract listeners live on each screen.
 */
public final class ScreenEvents {
    public interface AfterInit { void afterInit(Minecraft client, Screen screen, int width, int height); }
    public interface AfterExtract { void afterExtract(Screen screen, GuiGraphicsExtractor g, int mouseX, int mouseY, float delta); }
    public static final Event<AfterInit> AFTER_INIT = new Event<>();
    public static Event<AfterExtract> afterExtract(Screen screen) { return screen.afterExtract; }
}
