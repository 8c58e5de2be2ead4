// Stand-in for Minecraft's container screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class AbstractContainerScreen extends Screen {
    /**
     * Unlike Minecraft's, this takes no menu or player inventory.
     */
    protected AbstractContainerScreen(Component title) { super(title); }
    @Override public boolean isPauseScreen() { return false; }
}
