/*
 * Draws a scaled, animated sample of the selected settings category inside a clipped rectangle of
 * the options screen. category maps the page index, redirecting the opacity page to the category
 * of the focused opacity key. draw then prints a title, shows an "off" line if that category is
 * disabled, and otherwise fits a sample of known unscaled size into the space below and dispatches
 * to the helper that draws it. Helpers draw around an origin at the horizontal centre of the
 * fitted sample, so their x coordinates run from negative to positive. lastCategory and frames
 * record the most recent draw.
 */
package dev.ralvifen.spvitalview.client;

import dev.ralvifen.spvitalview.Opacity;
import dev.ralvifen.spvitalview.VitalConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** In-options animated preview of the selected settings category. */
public final class SettingsPreview {
    /**
     * Written on each draw that passes the height check; frames counts those draws.
     */
    public static int lastCategory;
    public static long frames;

    // The opacity page (8) previews the category that the selected opacity key belongs to.
    public static int category(int selected, String key) {
        // Only page 8 is remapped; any other index passes through unchanged, and an unknown key on
        // page 8 stays 8, which draw renders as the global opacity sample.
        if (selected != 8) return selected;
        return switch (key) {
            case "healthOpacity" -> 0;
            case "damageOpacity" -> 1;
            case "healingOpacity" -> 2;
            case "effectOpacity" -> 3;
            case "pickupOpacity" -> 6;
            case "lootOpacity", "countOpacity" -> 5;
            case "blockOpacity" -> 7;
            case "deathOpacity" -> 9;
            default -> 8;
        };
    }

    public static void draw(
            GuiGraphicsExtractor graphics,
            VitalConfig config,
            int selected,
            String key,
            int x,
            int y,
            int width,
            int height,
            float partial) {
        // Below 12 pixels there is no room under the 12-pixel title row, so nothing is drawn and
        // neither static field is updated.
        if (height < 12) return;
        int category = category(selected, key);
        lastCategory = category;
        frames++;
        Font font = Minecraft.getInstance().font;
        // The scissor stays on until one of the two exits below disables it, so any new early
        // return must also call disableScissor.
        graphics.enableScissor(x, y, x + width, y + height);
        graphics.centeredText(font, VitalClient.tr("previewCategory", VitalClient.tr(switch (category) {
            case 0 -> "health";
            case 1 -> "damage";
            case 2 -> "healing";
            case 3 -> "effects";
            case 4 -> "visibility";
            case 6 -> "pickups";
            case 5 -> "loot";
            case 7 -> "blocks";
            case 9 -> "deathView";
            default -> "globalOpacity";
        })), x + width / 2, y, 0xFFA5B9C8);

        // Categories 0 and 4 and the global page show whenever the mod is enabled; the others
        // follow their own toggles, and effects and loot accept either of two.
        boolean active = config.enabled && switch (category) {
            case 0, 4 -> true;
            case 1 -> config.damage;
            case 2 -> config.healing;
            case 3 -> config.effects || config.activeEffects;
            case 6 -> config.pickupLog;
            case 5 -> config.lootGlow || config.lootCounts;
            case 7 -> config.blockInfo;
            case 9 -> config.deathView;
            default -> true;
        };
        if (!active) {
            graphics.centeredText(font, VitalClient.tr("off"), x + width / 2, y + 15, 0xFF89939F);
            graphics.disableScissor();
            return;
        }
        // These unscaled sizes drive both the fit and the vertical centring, so they must match
        // what the helpers below actually draw.
        float sampleWidth = category == 5 ? 280f
                : category == 4 ? 330f
                : category == 8 ? 280f
                : category == 7 ? BlockHud.width()
                : category == 6 ? LootClient.feedWidth() : 200f;
        float sampleHeight = category == 9 ? 36f
                : category == 7 ? BlockHud.height(config)
                : category == 6 ? Math.min(config.pickupLines, 2) * 22f
                : category == 5 ? 42f : 30f;
        float desired = switch (category) {
            case 0, 4 -> config.scale / 100f;
            case 1, 2, 3 -> config.popupScale / 100f;
            case 6 -> config.pickupScale / 100f;
            case 7 -> config.blockScale / 100f;
            case 9 -> config.deathScale / 100f;
            default -> 1f;
        };
        // The configured scale is kept unless the sample would overflow: with width 208, height
        // 72, sampleWidth 200, sampleHeight 30 and desired 1.5, the limits are 1.0 and 2.0, so
        // scale is 1.0.
        float scale = Math.min(desired, Math.min((width - 8) / sampleWidth, (height - 12) / sampleHeight));
        graphics.pose().pushMatrix();
        // Centres the scaled sample vertically in the space left under the 12-pixel title.
        graphics.pose().translate(x + width / 2f, y + 12 + (height - 12 - sampleHeight * scale) / 2f);
        graphics.pose().scale(scale, scale);
        float clock = VitalClient.clock + partial;
        switch (category) {
            case 0 -> health(graphics, config, VitalClient.tr("sampleZombie"), 0f, sampleHeight, clock);
            case 1 -> popup(graphics, config,
                    (config.critical ? VitalClient.tr("crit").getString() + " " : "") + "-15 HP",
                    config.critical ? config.criticalColor : config.damageColor,
                    config.damageOpacity,
                    0, 10, clock);
            case 2 -> popup(graphics, config, "+5 HP", config.healColor, config.healingOpacity, 0, 10, clock);
            case 3 -> popup(graphics, config,
                    Component.translatable("effect.minecraft.slowness").getString() + " II"
                            + (config.effectDuration ? " \u00b7 0:30" : ""),
                    config.effectColor, config.effectOpacity, 0, 10, clock);
            case 4 -> {
                // Four samples at 82-pixel steps from -123 give centres -123, -41, 41 and 123; a
                // disabled mob type shows its label with "off" instead of a bar.
                String[] labels = {"samplePlayer", "sampleZombie", "sampleCow", "sampleFish"};
                boolean[] enabled = {config.players, config.monsters, config.animals, config.waterAnimals};
                // A copy with fixed scale 100 and bar width 64 keeps all four bars inside the
                // 330-pixel sample width whatever the user's size settings are.
                VitalConfig preview = config.copy();
                preview.scale = 100;
                preview.barWidth = 64;
                for (int i = 0; i < 4; i++) {
                    float hx = -123 + i * 82;
                    if (enabled[i]) health(graphics, preview, VitalClient.tr(labels[i]), hx, 28f, clock);
                    else graphics.centeredText(font, VitalClient.tr(labels[i]).getString() + " \u00b7 "
                                    + VitalClient.tr("off").getString(),
                            (int) hx, 12, 0xFF89939F);
                }
            }
            case 5 -> loot(graphics, config, clock);
            case 6 -> pickups(graphics, config);
            case 7 -> {
                // Shifts left by half the block panel's width, the same width used for
                // sampleWidth, so the panel sits centred on the origin.
                graphics.pose().translate(-BlockHud.width() / 2f, 0f);
                BlockHud.drawLocal(graphics, config, BlockHud.describe(
                        Blocks.STONE.defaultBlockState(), new ItemStack(Items.WOODEN_PICKAXE), false, new ItemStack(Items.STONE)));
            }
            case 9 -> DeathHud.sample(graphics, config, 4260, 128);
            default -> {
                health(graphics, config, VitalClient.tr("sampleZombie"), -65f, 28f, clock);
                popup(graphics, config, "-15 HP", config.damageColor, config.damageOpacity, 75, 10, clock);
            }
        }
        graphics.pose().popMatrix();
        graphics.disableScissor();
    }

    private static void health(GuiGraphicsExtractor graphics, VitalConfig config, Component name,
                               float x, float y, float clock) {
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        // Absorption adds 4 to the third value; with smooth on, the fourth swings between 9 and 15
        // as the clock runs, and stays 12 otherwise.
        VitalHud.drawLabel(
                graphics, config, name, 12f, 20f,
                config.absorption ? 4f : 0f,
                config.smooth ? 12f + (float) Math.sin(clock * 0.035) * 3f : 12f);
        graphics.pose().popMatrix();
    }

    private static void popup(GuiGraphicsExtractor graphics, VitalConfig config, String text,
                              int color, int opacityPart, int xOffset, int yOffset, float clock) {
        // Combines global and per-kind opacity; a result of 0 skips the popup entirely.
        int opacity = Opacity.percent(config.globalOpacity, opacityPart);
        if (opacity == 0) return;
        Font font = Minecraft.getInstance().font;
        int width = font.width(text);
        // travel climbs from 0 toward min(8, popupRise) over each floatTicks period, then
        // restarts: floatTicks 40, popupRise 20 and clock 30 give round(0.75 * 8) = 6.
        int travel = Math.round((clock % config.floatTicks) / config.floatTicks * Math.min(8, config.popupRise));
        // Offsets are divided by 10 and clamped to ±25 horizontally and ±5 vertically so the popup
        // stays inside the small preview.
        int x = xOffset + Math.clamp(config.popupX / 10, -25, 25);
        int y = yOffset + Math.clamp(config.popupY / 10, -5, 5) - travel;
        graphics.fill(x - width / 2 - 2, y - 1, x + width / 2 + 2, y + 9,
                Opacity.color(0x80101820, opacity));
        graphics.centeredText(font, text, x, y, Opacity.color(0xFF000000 | color, opacity));
    }

    private static void pickups(GuiGraphicsExtractor graphics, VitalConfig config) {
        Font font = Minecraft.getInstance().font;
        int baseOpacity = Opacity.percent(config.globalOpacity, config.pickupOpacity);
        if (baseOpacity == 0) return;
        ItemStack[] samples = {
                new ItemStack(Items.DIAMOND, 3),
                new ItemStack(Items.IRON_INGOT, 12)
        };
        // samples holds exactly two stacks, so at most two rows are drawn, fewer when pickupLines
        // is smaller.
        for (int i = 0; i < Math.min(2, config.pickupLines); i++) {
            ItemStack stack = samples[i];
            int y = i * 22;
            int color = LootClient.color(stack, config);
            graphics.fill(-92, y, 92, y + 20, Opacity.color(0xC0181D25, baseOpacity));
            graphics.fill(-92, y, -90, y + 20, Opacity.color(0xFF000000 | color, baseOpacity));
            IconOpacity.item(graphics, stack, -87, y + 2, baseOpacity);
            // The name is cut to 125 pixels, ending at x 58, before the count drawn at x 65.
            graphics.text(font, font.plainSubstrByWidth(stack.getHoverName().getString(), 125),
                    -67, y + 6, Opacity.color(0xFFF2F5F8, baseOpacity));
            graphics.text(font, "+" + stack.getCount(), 65, y + 6,
                    Opacity.color(0xFF000000 | color, baseOpacity));
        }
    }

    private static void loot(GuiGraphicsExtractor graphics, VitalConfig config, float clock) {
        Font font = Minecraft.getInstance().font;
        Item[] items = {Items.DIRT, Items.IRON_INGOT, Items.DIAMOND, Items.NETHER_STAR};
        int glowPart = Opacity.percent(config.globalOpacity, config.lootOpacity);
        int countPart = Opacity.percent(config.globalOpacity, config.countOpacity);
        for (int i = 0; i < 4; i++) {
            ItemStack stack = new ItemStack(items[i]);
            int x = -114 + i * 76;
            int color = LootClient.color(stack, config);
            if (config.lootGlow && glowPart > 0) {
                // Glow height grows by 4 per item from 12, scaled by the lootHeight percentage and
                // capped at 27: with lootHeight 150, the fourth item gives round(24 * 1.5) = 36,
                // capped to 27.
                int height = Math.min(27, Math.round((12 + i * 4) * config.lootHeight / 100f));
                graphics.fill(x - 4, 30 - height, x + 4, 33, Opacity.color(0x50000000 | color, glowPart));
                graphics.fill(x - 1, 30 - height, x + 1, 33, Opacity.color(0xFF000000 | color, glowPart));
                graphics.fill(x - 9, 31, x + 9, 34, Opacity.color(0x60000000 | color, glowPart));
                if (config.lootParticles) {
                    // The particle rises one pixel per tick in a 20-tick cycle, offset by 7 ticks
                    // per item so the columns move out of step.
                    int phase = (int) (clock + i * 7) % 20;
                    graphics.fill(x + 5, 30 - phase, x + 7, 32 - phase,
                            Opacity.color(0xFF000000 | color, glowPart));
                }
            }
            // Icons use only global opacity, not lootOpacity, so they still show when the glow is
            // hidden or transparent.
            IconOpacity.item(graphics, stack, x - 8, 23, config.globalOpacity);
            // Without grouping the third item draws a second icon beside the first, and the count
            // label below reads 12 instead of 19.
            if (i == 2 && !config.lootGroup) {
                IconOpacity.item(graphics, stack, x + 6, 23, config.globalOpacity);
            }
            if (config.lootCounts && countPart > 0) {
                graphics.pose().pushMatrix();
                graphics.pose().translate(x, 12f);
                float labelScale = config.lootLabelScale / 100f;
                graphics.pose().scale(labelScale, labelScale);
                graphics.centeredText(font, "\u00d7" + (config.lootGroup ? 19 : 12), 0, 0,
                        Opacity.color(0xFF000000 | color, countPart));
                graphics.pose().popMatrix();
            }
        }
    }
}
