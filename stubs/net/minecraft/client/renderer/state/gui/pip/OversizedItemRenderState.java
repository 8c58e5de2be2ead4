// Stand-in for Minecraft's oversized item render state: an item icon drawn off the atlas.
package net.minecraft.client.renderer.state.gui.pip;

import net.minecraft.client.renderer.state.gui.GuiItemRenderState;

public record OversizedItemRenderState(GuiItemRenderState guiItemRenderState) implements PictureInPictureRenderState {}
