// Stand-in for Minecraft's entity render state.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;

public class EntityRenderState {
    public String type = "";
    public int id;
    public double x, y, z;
    public Component nameTag;
    public String extra = "";
}
