// Stand-in for Minecraft's client: the level, the player, the GUI, the camera, the aimed block and particles.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;

/**
 * One shared client whose level, player, hitResult and connection stay null until assigned.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel level;
    public Player player;
    public HitResult hitResult;
    public ClientPacketListener connection;
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final ParticleEngine particleEngine = new ParticleEngine();

    public static Minecraft getInstance() { return INSTANCE; }
    public ClientPacketListener getConnection() { return connection; }
}
