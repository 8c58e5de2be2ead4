// Stand-in for Minecraft's player inventory screen: lists the player's stacks.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class InventoryScreen extends AbstractContainerScreen {
    public InventoryScreen() { super(Component.literal("Inventory")); }
    @Override public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        int i = 0;
        // Writes each non-empty stack as a line of text, not Minecraft's slot grid.
        for (var s : minecraft.player.getInventory().items) if (!s.isEmpty()) g.text(font, s.getCount() + " " + s.getHoverName().getString(), 8, 8 + 10 * i++, 0xFFFFFFFF);
    }
}
