// Stand-in for Minecraft's picture-in-picture GUI render state.
package net.minecraft.client.renderer.state.gui.pip;

public interface PictureInPictureRenderState {}
