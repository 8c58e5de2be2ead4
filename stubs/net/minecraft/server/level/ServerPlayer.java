// Stand-in for Minecraft's ServerPlayer: messages to the player's output, operator level, crits and death.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public int permissionLevel;

    public ServerPlayer(ServerLevel level) { super(EntityTypes.PLAYER, level); }

    @Override public ServerLevel level() { return (ServerLevel) level; }
    public MinecraftServer getServer() { return level().getServer(); }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
    /**
     * Prints the text through standin.Game instead of sending it to the client as Minecraft does.
     */
    public void sendSystemMessage(Component message) { standin.Game.out(message.getString()); }
    public void sendSystemMessage(Component message, boolean overlay) { standin.Game.out((overlay ? "[action bar] " : "") + message.getString()); }

    /** The critical-hit effect (particles and sound in the game). */
    public void crit(Entity target) { standin.Game.out("Critical hit on #" + target.getId()); }

    @Override public void die(DamageSource source) { super.die(source); standin.Game.out("Player died at " + (int) getX() + " " + (int) getY() + " " + (int) getZ()); }
}
