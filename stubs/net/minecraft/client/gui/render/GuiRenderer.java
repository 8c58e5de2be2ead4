// Stand-in for Minecraft's GUI renderer: turns item icons into blits (atlas or picture-in-picture) and records them.
package net.minecraft.client.gui.render;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.state.gui.BlitRenderState;
import net.minecraft.client.renderer.state.gui.GuiItemRenderState;
import net.minecraft.client.renderer.state.gui.pip.OversizedItemRenderState;
import net.minecraft.core.registries.BuiltInRegistries;

import org.joml.Vector2f;

public class GuiRenderer {
    private final PictureInPictureRenderer pip = new PictureInPictureRenderer();
    private final List<String> log;

    public GuiRenderer(List<String> log) { this.log = log; }

    public void render(List<GuiItemRenderState> items) {
        for (GuiItemRenderState item : items) {
            if (item.stack().getItem().oversized) pip.blitTexture(new OversizedItemRenderState(item), this);
            else submitBlitFromItemAtlas(item);
        }
    }

    private void submitBlitFromItemAtlas(GuiItemRenderState item) {
        add(item, new BlitRenderState("gui_textured", "item_atlas", item.pose(), item.x(), item.y(), item.x() + 16, item.y() + 16, 0, 1, 0, 1, 0xFFFFFFFF, null, null));
    }

    /**
     * Adds a text line to the log list instead of queuing the blit for drawing as Minecraft does;
     * only the blit's texture setup and colour are kept.
     */
    public void add(GuiItemRenderState item, BlitRenderState blit) {
        Vector2f p = item.pose().transformPosition(new Vector2f(item.x(), item.y()));
        log.add(String.format(Locale.ROOT, "item %s at %.0f,%.0f %s blit #%08X", BuiltInRegistries.ITEM.getKey(item.stack().getItem()), p.x, p.y, blit.textureSetup(), blit.color()));
    }
}
