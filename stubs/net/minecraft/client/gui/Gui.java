// Stand-in for Minecraft's GUI holder: the open screen (640 x 360) and whether the HUD is hidden.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Keeps the open screen, always sized 640 by 360, and the HUD's hidden flag.
 */
public class Gui {
    public static final int WIDTH = 640, HEIGHT = 360;
    public final Hud hud = new Hud();
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }
    public Screen screen() { return screen; }
    public void setScreen(Screen s) {
        screen = s;
        if (s == null) return;
        s.init(minecraft, WIDTH, HEIGHT);
        for (var l : ScreenEvents.AFTER_INIT.listeners) l.afterInit(minecraft, s, WIDTH, HEIGHT);
    }

    public static final class Hud { public boolean hidden; public boolean isHidden() { return hidden; } }
}
