// Replaces spcore's AdminProvider: a module's admin panel, shown by snapshot and driven by execute.
package dev.ralvifen.spcore.api.admin;

import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

public interface AdminProvider {
    AdminPanel.Module snapshot(ServerPlayer player);

    /** Returns the message to show; a thrown exception's message is the refusal. */
    String execute(ServerPlayer player, String page, String action, String row, Map<String, String> values,
            String revision) throws Exception;
}
