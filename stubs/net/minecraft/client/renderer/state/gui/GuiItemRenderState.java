// Stand-in for Minecraft's GUI item render state: an item icon to draw.
package net.minecraft.client.renderer.state.gui;

import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2f;

public class GuiItemRenderState {
    private final ItemStack stack; private final Matrix3x2f pose; private final int x, y;
    public GuiItemRenderState(ItemStack stack, Matrix3x2f pose, int x, int y) { this.stack = stack; this.pose = pose; this.x = x; this.y = y; }
    public ItemStack stack() { return stack; }
    public Matrix3x2f pose() { return pose; }
    public int x() { return x; }
    public int y() { return y; }
}
