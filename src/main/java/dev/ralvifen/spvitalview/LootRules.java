/*
 * Ranks an item id into one of four loot tiers and picks its display color, with per-item config
 * overrides taking priority. tier checks rare, then valuable, then resource rules, so the first
 * match wins; color maps the tier to its configured color.
 */
package dev.ralvifen.spvitalview;

import java.util.Set;

public final class LootRules {
    private static final Set<String> RARE_ITEMS = Set.of(
            "nether_star", "elytra", "dragon_egg", "enchanted_golden_apple", "totem_of_undying",
            "ancient_debris", "netherite_ingot", "netherite_block", "heavy_core");
    private static final Set<String> VALUABLE_ITEMS = Set.of(
            "diamond", "diamond_block", "emerald", "emerald_block", "golden_apple", "ender_pearl",
            "ender_eye", "echo_shard", "heart_of_the_sea", "amethyst_shard");
    private static final Set<String> RESOURCES = Set.of("coal", "charcoal", "redstone",
            "lapis_lazuli", "quartz", "flint", "leather", "string", "blaze_rod", "blaze_powder",
            "slime_ball", "bone", "gunpowder", "iron", "copper", "gold");

    private LootRules() {}

    public static VitalConfig.LootTier tier(
            String id, boolean enchanted, int rarity, VitalConfig config) {
        VitalConfig.LootTier custom = config.lootOverrides.get(id);
        if (custom != null) return custom;
        // Drops the namespace; an id without a colon gives indexOf -1, so the whole id is used.
        String path = id.substring(id.indexOf(':') + 1);
        if (RARE_ITEMS.contains(path) || rarity >= 2 || enchanted) return VitalConfig.LootTier.RARE;
        // Example: minecraft:diamond_sword, not enchanted and with rarity 0, fails the rare checks
        // and matches diamond_ here, giving VALUABLE; netherite_ingot never gets here because the
        // rare set lists it.
        if (VALUABLE_ITEMS.contains(path) || path.startsWith("diamond_") || path.startsWith("netherite_")
                || rarity == 1) return VitalConfig.LootTier.VALUABLE;
        // Suffix and prefix rules catch whole families, e.g. iron_ingot through _ingot or raw_gold
        // through raw_.
        if (RESOURCES.contains(path) || path.endsWith("_ore") || path.endsWith("_ingot")
                || path.endsWith("_nugget") || path.startsWith("raw_") || path.endsWith("_log")
                || path.endsWith("_planks") || path.endsWith("_gem")) return VitalConfig.LootTier.RESOURCE;
        return VitalConfig.LootTier.COMMON;
    }

    public static int color(String id, VitalConfig.LootTier tier, VitalConfig config) {
        Integer custom = config.lootItemColors.get(id);
        if (custom != null) return custom;
        return switch (tier) {
            case RARE -> config.rareColor;
            case VALUABLE -> config.valuableColor;
            case RESOURCE -> config.resourceColor;
            case COMMON -> config.commonColor;
        };
    }
}
