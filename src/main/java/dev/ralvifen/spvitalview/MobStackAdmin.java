/*
 * Exposes the server's mob grouping rules to the admin panel and applies edits made there.
 * snapshot describes the panel: a settings page that only opens a local editor, and a mob grouping
 * page listing each allowed entity type with configure, add and remove actions. execute checks the
 * caller and that the client's revision matches a fresh snapshot, edits a copy of the rules, saves
 * it, and only then swaps it in and refreshes the groups.
 */
package dev.ralvifen.spvitalview;

import dev.ralvifen.spcore.admin.AdminNetwork;
import dev.ralvifen.spcore.admin.AdminWire;
import dev.ralvifen.spcore.api.admin.AdminPanel;
import dev.ralvifen.spcore.api.admin.AdminProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/** Admin panel provider for server-wide mob grouping. */
public final class MobStackAdmin implements AdminProvider {
    /**
     * Builds an On/Off choice field showing the current boolean value.
     */
    private static AdminPanel.Field choice(String id, String label, boolean value) {
        return new AdminPanel.Field(id, label, value ? "On" : "Off", 8, AdminPanel.Kind.CHOICE,
                List.of("On", "Off"), List.of(), 0, 0);
    }

    @Override public AdminPanel.Module snapshot(ServerPlayer p) {
        MobStackRules c = MobStacks.rules;
        ArrayList<AdminPanel.Row> rows = new ArrayList<>();
        // One row per allowed type id, with the id doubling as the row key that the remove action
        // receives.
        for (String id : c.types) rows.add(new AdminPanel.Row(id, id, "Allowed entity type",
                "Same type only", "Vanilla drops / XP", "Enabled",
                "Nearby identical mobs share one displayed model. Real entities stay intact.",
                "Radius " + c.radius + " blocks; maximum " + c.maximum, "", List.of()));
        List<AdminPanel.Field> fields = List.of(
                choice("enabled", "Enable mob grouping", c.enabled),
                choice("animals", "Animals", c.animals),
                choice("monsters", "Monsters", c.monsters),
                new AdminPanel.Field("maximum", "Maximum mobs per group", "" + c.maximum, 2),
                new AdminPanel.Field("radius", "Group radius (0.5–16 blocks)", "" + c.radius, 4),
                choice("effects", "Share potion / status effects", c.shareEffects),
                choice("sweep", "Share sword sweeping damage", c.shareSweep));
        // Registry-backed field for entering a new entity type, prefilled with a sample id.
        AdminPanel.Field add = new AdminPanel.Field("type", "Entity type ID", "minecraft:pig", 180,
                AdminPanel.Kind.REGISTRY, List.of("entity"), List.of(), 0, 0);
        return new AdminPanel.Module("sp_vitalview", "SP VitalView",
                FabricLoader.getInstance().getModContainer("sp_vitalview").orElseThrow()
                        .getMetadata().getVersion().getFriendlyString(), "minecraft:golden_apple",
                List.of(new AdminPanel.Page("settings", "Display settings", List.of(),
                        List.of(new AdminPanel.Action("editor","Display settings")),
                        "Personal display preferences; changes affect your client only."),
                        new AdminPanel.Page("mob_stacks", "Mob grouping", rows, List.of(
                        new AdminPanel.Action("configure", "Configure groups", false, fields),
                        new AdminPanel.Action("add", "Add mob type", false, List.of(add)),
                        new AdminPanel.Action("remove", "Remove selected type", true, List.of())),
                        "Server gameplay rules shared by all players. Named mobs, pets, vehicles and bosses are excluded. One leader controls movement and AI; each member retains its own health, drops and XP. Groups require nearby positions with no wall between them.")));
    }

    @Override public String execute(ServerPlayer p, String page, String action, String row,
            Map<String, String> values, String revision) throws Exception {
        // Only an admin acting on the server thread may apply changes.
        if (!AdminNetwork.admin(p) || !p.level().getServer().isSameThread())
            throw new IllegalStateException("Administrator/server thread required");
        // The revision is recomputed from the current snapshot, so any rule change since the
        // client loaded the panel makes the strings differ and the request is refused.
        if (!AdminWire.revision(snapshot(p)).equals(revision))
            throw new IllegalArgumentException("Rules changed; reload before applying");
        // Opening the settings editor changes nothing on the server.
        if (page.equals("settings") && action.equals("editor") && values.isEmpty())
            return "Open local editor";
        if (!page.equals("mob_stacks")) throw new IllegalArgumentException("Unknown page");
        // Edits go to a copy so a rejected request leaves the live rules untouched.
        MobStackRules next = MobStacks.rules.copy();
        switch (action) {
            case "configure" -> {
                // The submitted keys must match the configure fields exactly, none missing or
                // extra; a non-numeric maximum or radius throws NumberFormatException out of
                // execute.
                if (!values.keySet().equals(Set.of("enabled", "animals", "monsters", "maximum",
                        "radius", "effects", "sweep"))) throw new IllegalArgumentException("Invalid fields");
                next.enabled = on(values, "enabled"); next.animals = on(values, "animals");
                next.monsters = on(values, "monsters"); next.shareEffects = on(values, "effects");
                next.shareSweep = on(values, "sweep"); next.maximum = Integer.parseInt(values.get("maximum"));
                next.radius = Double.parseDouble(values.get("radius"));
            }
            case "add" -> {
                if (!values.keySet().equals(Set.of("type"))) throw new IllegalArgumentException("Invalid fields");
                String id = values.get("type"); Identifier key = Identifier.parse(id);
                // Identifier.parse rejects malformed ids, and ids that parse but name no
                // registered entity type are refused here.
                if (!BuiltInRegistries.ENTITY_TYPE.containsKey(key))
                    throw new IllegalArgumentException("Unknown entity type");
                next.types.add(id);
            }
            // Remove takes no values and needs row to be one of the allowed types.
            case "remove" -> { if (!values.isEmpty() || !next.types.remove(row))
                    throw new IllegalArgumentException("Select an allowed entity type"); }
            default -> throw new IllegalArgumentException("Unknown action");
        }
        // Saving first means a failed write throws before MobStacks.rules is replaced, so live and
        // stored rules stay in step.
        next.save(MobStacks.CONFIG); MobStacks.rules = next; MobStacks.refresh(p.level().getServer());
        return "Saved mob grouping rules.";
    }
    private static boolean on(Map<String,String> values, String key) {
        // Only the exact strings On and Off are accepted.
        String value = values.get(key); if (!Set.of("On","Off").contains(value))
            throw new IllegalArgumentException("Invalid switch"); return value.equals("On");
    }
}
