// Stand-in for Minecraft's Screen: widgets, focus, clicks, and the extract pass that draws them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;
    public final Event<ScreenEvents.AfterExtract> afterExtract = new Event<>();

    protected Screen(Component title) { this.title = title; }
    public Component getTitle() { return title; }
    public final void init(Minecraft minecraft, int width, int height) { this.minecraft = minecraft; font = minecraft.font; this.width = width; this.height = height; rebuildWidgets(); }
    protected void init() {}
    protected void rebuildWidgets() { children.clear(); focused = null; init(); }
    protected <T extends AbstractWidget> T addRenderableWidget(T widget) { children.add(widget); return widget; }
    public List<AbstractWidget> children() { return children; }
    public AbstractWidget getFocused() { return focused; }
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) { for (AbstractWidget w : List.copyOf(children)) if (w.visible) w.extractRenderState(g); }
    public void onClose() { minecraft.gui.setScreen(null); }
    public boolean isPauseScreen() { return true; }

    /** Focuses the top widget under the point and clicks it when active. */
    public boolean mouseClicked(double x, double y, int button) {
        for (AbstractWidget w : children.reversed()) if (w.isMouseOver(x, y)) { focused = w; if (w.active) w.onClick(x, y); return true; }
        return false;
    }
    /**
     * Drags and releases are ignored here, unlike Minecraft's Screen, which passes them on to its
     * widgets.
     */
    public boolean mouseDragged(double x, double y, int button, double dx, double dy) { return false; }
    public boolean mouseReleased(double x, double y, int button) { return false; }
}
