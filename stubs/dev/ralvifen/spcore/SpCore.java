// Replaces spcore's entrypoint: the /spadmin admin panel and the /sphud HUD editor commands.
package dev.ralvifen.spcore;

import dev.ralvifen.spcore.admin.AdminWire;
import dev.ralvifen.spcore.api.admin.AdminPanel;
import dev.ralvifen.spcore.api.admin.AdminProvider;
import dev.ralvifen.spcore.api.admin.AdminRegistry;
import dev.ralvifen.spcore.client.hud.HudScreen;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import standin.Game;

public final class SpCore implements ModInitializer {
    // Per player, the revision of each module as last shown; actions are sent with it.
    private static final Map<UUID, Map<String, String>> SEEN = new HashMap<>();

    @Override public void onInitialize() {
        Game.serverCommand("spadmin", SpCore::admin);
        Game.serverCommand("sphud", (player, rest) -> Minecraft.getInstance().gui.setScreen(new HudScreen()));
    }

    /** "" shows every panel; "module page action [row=r] [key=value ...]" runs an action. */
    private static void admin(ServerPlayer player, String rest) {
        String[] a = rest.isBlank() ? new String[0] : rest.trim().split("\\s+");
        if (a.length == 0) {
            for (Map.Entry<String, AdminProvider> e : AdminRegistry.PROVIDERS.entrySet()) show(player, e.getKey(), e.getValue());
            return;
        }
        AdminProvider provider = AdminRegistry.PROVIDERS.get(a[0]);
        if (provider == null) { Game.out("Unknown module: " + a[0]); return; }
        if (a.length < 3) { Game.out("Usage: /spadmin <module> <page> <action> [row=<row>] [key=value ...]"); return; }
        String row = "";
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 3; i < a.length; i++) {
            String[] kv = a[i].split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            if (kv[0].equals("row")) row = value; else values.put(kv[0], value);
        }
        String revision = SEEN.getOrDefault(player.getUUID(), Map.of()).getOrDefault(a[0], "");
        try {
            Game.out(provider.execute(player, a[1], a[2], row, values, revision));
        } catch (Exception e) {
            Game.out("Refused: " + e.getMessage());
        }
    }

    private static void show(ServerPlayer player, String id, AdminProvider provider) {
        AdminPanel.Module m = provider.snapshot(player);
        SEEN.computeIfAbsent(player.getUUID(), k -> new HashMap<>()).put(id, AdminWire.revision(m));
        Game.out(m.name() + " " + m.version() + " [" + id + "]");
        for (AdminPanel.Page p : m.pages()) {
            Game.out(" Page " + p.id() + ": " + p.title() + " - " + p.description());
            for (AdminPanel.Row r : p.rows())
                Game.out("  Row " + r.id() + ": " + String.join(" | ", r.title(), r.subtitle(), r.group(), r.drops(), r.status(), r.description(), r.detail()));
            for (AdminPanel.Action ac : p.actions()) {
                Game.out("  Action " + ac.id() + ": " + ac.label() + (ac.needsRow() ? " (needs row)" : ""));
                for (AdminPanel.Field f : ac.fields())
                    Game.out("   " + f.id() + ": " + f.label() + " = " + f.value() + " (" + f.kind() + (f.options().isEmpty() ? "" : " " + f.options()) + ")");
            }
        }
    }
}
