// Stand-in for Minecraft's AbstractWidget: bounds, label, active and visible flags.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Keeps bounds, label and flags; rendering is one fill plus a centred label, and the tooltip is
 * stored but never shown.
 */
public abstract class AbstractWidget {
    protected int x, y, width, height;
    private Component message;
    private Tooltip tooltip;
    public boolean active = true, visible = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) { this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setMessage(Component message) { this.message = message; }
    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
    public boolean isMouseOver(double mx, double my) { return visible && mx >= x && my >= y && mx < x + width && my < y + height; }
    public void onClick(double mx, double my) {}
    public String label() { return message.getString(); }
    public void extractRenderState(GuiGraphicsExtractor g) {
        g.fill(x, y, x + width, y + height, 0xFF303840);
        g.centeredText(Minecraft.getInstance().font, label(), x + width / 2, y + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
