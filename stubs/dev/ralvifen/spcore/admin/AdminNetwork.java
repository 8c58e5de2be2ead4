// Replaces spcore's AdminNetwork: who may use admin panels.
package dev.ralvifen.spcore.admin;

import net.minecraft.server.level.ServerPlayer;

public final class AdminNetwork {
    /** Operator status. */
    public static boolean admin(ServerPlayer player) { return player.hasPermissions(2); }
}
