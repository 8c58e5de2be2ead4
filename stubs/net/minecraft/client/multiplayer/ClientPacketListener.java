// Stand-in for Minecraft's client connection: sends chat commands to the integrated server.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
    public void sendCommand(String command) { standin.Game.serverCommandLine(command); }
}
