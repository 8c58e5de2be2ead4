// Stand-in for Minecraft's picture-in-picture renderer: blits the offscreen texture of an oversized item.
package net.minecraft.client.gui.render.pip;

import net.minecraft.client.gui.render.GuiRenderer;
import net.minecraft.client.renderer.state.gui.BlitRenderState;
import net.minecraft.client.renderer.state.gui.pip.OversizedItemRenderState;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

public class PictureInPictureRenderer {
    public void blitTexture(PictureInPictureRenderState state, GuiRenderer renderer) {
        // Only oversized item states work here, and any other state throws ClassCastException;
        // Minecraft's renderer is generic over its state type.
        var item = ((OversizedItemRenderState) state).guiItemRenderState();
        renderer.add(item, new BlitRenderState("gui_textured_premultiplied_alpha", "pip", item.pose(), item.x() - 8, item.y() - 8, item.x() + 24, item.y() + 24, 0, 1, 1, 0, 0xFFFFFFFF, null, null));
    }
}
