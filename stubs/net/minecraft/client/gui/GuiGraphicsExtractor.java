// Stand-in for Minecraft's GUI graphics: records each text with its transformed position and colour, counts fills, keeps item icons for the GuiRenderer.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.renderer.state.gui.GuiItemRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Draws nothing: text logs its pose-transformed position and colour, fill only counts calls per
 * colour, scissor is ignored and item keeps a render state with a pose copy.
 */
public class GuiGraphicsExtractor {
    private final int width, height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(32);
    public final List<String> log = new ArrayList<>();
    public final List<GuiItemRenderState> items = new ArrayList<>();
    /** Fill count per colour, in first-use order. */
    public final java.util.Map<String, Integer> fills = new java.util.LinkedHashMap<>();

    public GuiGraphicsExtractor(int width, int height) { this.width = width; this.height = height; }
    public Matrix3x2fStack pose() { return pose; }
    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    public void fill(int x1, int y1, int x2, int y2, int color) { fills.merge(String.format("#%08X", color), 1, Integer::sum); }
    public void enableScissor(int x1, int y1, int x2, int y2) {}
    public void disableScissor() {}
    public void text(Font font, Component text, int x, int y, int color) { text(font, text.getString(), x, y, color); }
    public void text(Font font, String text, int x, int y, int color) {
        Vector2f p = pose.transformPosition(new Vector2f(x, y));
        log.add(String.format(Locale.ROOT, "text \"%s\" at %.0f,%.0f #%08X", text, p.x, p.y, color));
    }
    public void centeredText(Font font, Component text, int x, int y, int color) { centeredText(font, text.getString(), x, y, color); }
    public void centeredText(Font font, String text, int x, int y, int color) { text(font, text, x - font.width(text) / 2, y, color); }
    public void item(ItemStack stack, int x, int y) { items.add(new GuiItemRenderState(stack, new Matrix3x2f(pose), x, y)); }
}
