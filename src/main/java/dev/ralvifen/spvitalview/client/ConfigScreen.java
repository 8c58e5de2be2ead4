/*
 * Edits a copy of the client config through a tabbed, paged list of controls, and makes it live
 * only when Save succeeds. A tab picks a category. settings() builds that category's Setting list,
 * init() lays out one page of it as buttons, and extractRenderState() draws labels, the page
 * counter, a live preview and the status over the same layout. Each control click changes the
 * draft and rebuilds the widgets, so captions are re-read from the draft. The rows field is set in
 * init() and read again while rendering.
 */
package dev.ralvifen.spvitalview.client;

import dev.ralvifen.spvitalview.VitalConfig;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ConfigScreen extends Screen {
	/**
	 * draft holds all pending edits. category indexes CATEGORIES. page is the current slice of
	 * rows settings. previewKey names the setting whose preview is drawn.
	 */
	private final Screen parent; private VitalConfig draft; private int category; private int page; private int rows; private String error = "", previewKey = "";
	/**
	 * key is the label translation key and, with the "tip." prefix, the tooltip key. change runs
	 * on a single button or on "+". A null decrease makes init() draw one wide button instead of
	 * the "-", value and "+" group.
	 */
	private record Setting(String key, Supplier<String> value, Runnable change, Runnable decrease) {
		Setting(String key, Supplier<String> value, Runnable change) { this(key, value, change, null); }
	}
	/**
	 * The index is the switch case in settings(), so "opacity" at index 8 falls to the default
	 * branch and "deathView" is case 9.
	 */
	private static final String[] CATEGORIES = {"health", "damage", "healing", "effects", "visibility", "loot", "pickups", "blocks", "opacity", "deathView"};
	/**
	 * Working on a copy lets Cancel discard edits just by dropping the draft.
	 */
	public ConfigScreen(Screen parent) { super(Component.literal("SP VitalView")); this.parent = parent; draft = VitalClient.config.copy(); }
	/**
	 * The caption is the translated "on" or "off", and change flips the current value.
	 */
	private Setting toggle(String key, BooleanSupplier get, Consumer<Boolean> set) { return new Setting(key, () -> VitalClient.tr(get.getAsBoolean() ? "on" : "off").getString(), () -> set.accept(!get.getAsBoolean())); }
	/**
	 * Each step is clamped to the range: at a max of 200 with step 25, "+" leaves 200, and an
	 * off-grid 190 goes to 200 rather than 215.
	 */
	private Setting number(String key, IntSupplier get, IntConsumer set, int min, int max, int step) { return new Setting(key, () -> Integer.toString(get.getAsInt()), () -> set.accept(Math.min(max, get.getAsInt() + step)), () -> set.accept(Math.max(min, get.getAsInt() - step))); }
	/**
	 * The caption shows the color as six uppercase hex digits, such as #FFFFFF.
	 */
	private Setting color(String key, IntSupplier get, IntConsumer set) {
		int[] colors = {0x00B92E45, 0x00E2483D, 0x00FF6464, 0x00FFC857, 0x0065E6A4, 0x009DCBFF, 0x0055D69E, 0x00CF9BFF, 0x00FFFFFF, 0x00FF9AD5};
		// Cycles through the palette; a color not in it restarts at the first entry.
		return new Setting(key, () -> String.format("#%06X", get.getAsInt()), () -> { int index = 0; for (int i = 0; i < colors.length; i++) if (colors[i] == get.getAsInt()) { index = (i + 1) % colors.length; break; } set.accept(colors[index]); });
	}
	/**
	 * A new list is built on each call. Its lambdas read the draft field through this, so after
	 * Reset swaps in a new draft they act on the new one. The mode and popupAnchor entries step by
	 * ordinal modulo 3, wrapping from the third constant back to the first.
	 */
	private List<Setting> settings() { return switch (category) {
		case 0 -> List.of(toggle("enabled", () -> draft.enabled, v -> draft.enabled = v), new Setting("mode", () -> VitalClient.tr("mode." + draft.mode.name()).getString(), () -> draft.mode = VitalConfig.Mode.values()[(draft.mode.ordinal() + 1) % 3]), number("scale", () -> draft.scale, v -> draft.scale = v, 25, 200, 25), number("barWidth", () -> draft.barWidth, v -> draft.barWidth = v, 40, 120, 8), number("barHeight", () -> draft.barHeight, v -> draft.barHeight = v, 4, 16, 2), toggle("smooth", () -> draft.smooth, v -> draft.smooth = v), toggle("names", () -> draft.names, v -> draft.names = v), toggle("percent", () -> draft.percent, v -> draft.percent = v), toggle("absorption", () -> draft.absorption, v -> draft.absorption = v), color("highColor", () -> draft.highColor, v -> draft.highColor = v), color("lowColor", () -> draft.lowColor, v -> draft.lowColor = v));
		case 1 -> List.of(toggle("damage", () -> draft.damage, v -> draft.damage = v), toggle("critical", () -> draft.critical, v -> draft.critical = v), new Setting("popupAnchor", () -> VitalClient.tr("anchor." + draft.popupAnchor.name()).getString(), () -> draft.popupAnchor = VitalConfig.PopupAnchor.values()[(draft.popupAnchor.ordinal() + 1) % 3]), number("popupScale", () -> draft.popupScale, v -> draft.popupScale = v, 50, 200, 25), number("popupX", () -> draft.popupX, v -> draft.popupX = v, -300, 300, 5), number("popupY", () -> draft.popupY, v -> draft.popupY = v, -200, 200, 5), number("popupRise", () -> draft.popupRise, v -> draft.popupRise = v, 0, 80, 5), toggle("popupClamp", () -> draft.popupClamp, v -> draft.popupClamp = v), toggle("onlyMyDamage", () -> draft.onlyMyDamage, v -> draft.onlyMyDamage = v), number("floatTicks", () -> draft.floatTicks, v -> draft.floatTicks = v, 10, 100, 10), number("maxPopups", () -> draft.maxPopups, v -> draft.maxPopups = v, 10, 200, 10), color("damageColor", () -> draft.damageColor, v -> draft.damageColor = v), color("criticalColor", () -> draft.criticalColor, v -> draft.criticalColor = v));
		case 2 -> List.of(toggle("healing", () -> draft.healing, v -> draft.healing = v), color("healColor", () -> draft.healColor, v -> draft.healColor = v));
		case 3 -> List.of(toggle("effects", () -> draft.effects, v -> draft.effects = v), toggle("activeEffects", () -> draft.activeEffects, v -> draft.activeEffects = v), toggle("effectDuration", () -> draft.effectDuration, v -> draft.effectDuration = v), color("effectColor", () -> draft.effectColor, v -> draft.effectColor = v));
		// This last entry closes the screen without saving the draft and, when a connection
		// exists, sends the spadmin command.
		case 4 -> List.of(toggle("players", () -> draft.players, v -> draft.players = v), toggle("monsters", () -> draft.monsters, v -> draft.monsters = v), toggle("animals", () -> draft.animals, v -> draft.animals = v), toggle("waterAnimals", () -> draft.waterAnimals, v -> draft.waterAnimals = v), toggle("others", () -> draft.others, v -> draft.others = v), toggle("onlyCombat", () -> draft.onlyCombat, v -> draft.onlyCombat = v), number("combatTicks", () -> draft.combatTicks, v -> draft.combatTicks = v, 20, 400, 20), number("distance", () -> draft.distance, v -> draft.distance = v, 4, 64, 4), number("offset", () -> draft.offset, v -> draft.offset = v, 0, 60, 3), toggle("mobStackView", () -> draft.mobStackView, v -> draft.mobStackView = v), number("mobStackOpacity", () -> draft.mobStackOpacity, v -> draft.mobStackOpacity = v, 0, 100, 10), new Setting("mobServerSettings", () -> VitalClient.tr("edit").getString(), () -> { minecraft.gui.setScreen(null); if (minecraft.getConnection() != null) minecraft.getConnection().sendCommand("spadmin"); }));
		// The child screen gets this screen as parent and the same draft, so its edits land in the
		// pending config.
		case 5 -> List.of(toggle("lootGlow", () -> draft.lootGlow, v -> draft.lootGlow = v), toggle("lootGroup", () -> draft.lootGroup, v -> draft.lootGroup = v), toggle("lootCounts", () -> draft.lootCounts, v -> draft.lootCounts = v), toggle("lootParticles", () -> draft.lootParticles, v -> draft.lootParticles = v), number("lootDetailDistance", () -> draft.lootDetailDistance, v -> draft.lootDetailDistance = v, 4, 16, 1), number("lootDistance", () -> draft.lootDistance, v -> draft.lootDistance = v, 4, 64, 4), number("lootRadius", () -> draft.lootRadius, v -> draft.lootRadius = v, 25, 200, 25), number("lootHeight", () -> draft.lootHeight, v -> draft.lootHeight = v, 25, 200, 25), number("lootLabelScale", () -> draft.lootLabelScale, v -> draft.lootLabelScale = v, 50, 150, 25), color("commonColor", () -> draft.commonColor, v -> draft.commonColor = v), color("resourceColor", () -> draft.resourceColor, v -> draft.resourceColor = v), color("valuableColor", () -> draft.valuableColor, v -> draft.valuableColor = v), color("rareColor", () -> draft.rareColor, v -> draft.rareColor = v), new Setting("itemRules", () -> VitalClient.tr("edit").getString(), () -> minecraft.gui.setScreen(new LootRuleScreen(this, draft))));
		case 6 -> List.of(toggle("pickupLog", () -> draft.pickupLog, v -> draft.pickupLog = v), new Setting("position", () -> VitalClient.tr("edit").getString(), () -> minecraft.gui.setScreen(new PositionScreen(this, draft))), number("pickupX", () -> draft.pickupX, v -> draft.pickupX = v, 0, 100, 5), number("pickupY", () -> draft.pickupY, v -> draft.pickupY = v, 0, 100, 5), number("pickupScale", () -> draft.pickupScale, v -> draft.pickupScale = v, 50, 150, 25), number("pickupTicks", () -> draft.pickupTicks, v -> draft.pickupTicks = v, 20, 400, 20), number("pickupLines", () -> draft.pickupLines, v -> draft.pickupLines = v, 1, 8, 1));
		case 7 -> List.of(toggle("blockInfo", () -> draft.blockInfo, v -> draft.blockInfo = v), new Setting("blockPosition", () -> VitalClient.tr("edit").getString(), () -> minecraft.gui.setScreen(new PositionScreen(this, draft, true))), number("blockX", () -> draft.blockX, v -> draft.blockX = v, 0, 100, 5), number("blockY", () -> draft.blockY, v -> draft.blockY = v, 0, 100, 5), number("blockScale", () -> draft.blockScale, v -> draft.blockScale = v, 50, 150, 25), toggle("blockMod", () -> draft.blockMod, v -> draft.blockMod = v), toggle("blockTool", () -> draft.blockTool, v -> draft.blockTool = v));
		case 9 -> List.of(toggle("deathView", () -> draft.deathView, v -> draft.deathView = v), number("deathScale", () -> draft.deathScale, v -> draft.deathScale = v, 50, 150, 25), number("deathOpacity", () -> draft.deathOpacity, v -> draft.deathOpacity = v, 0, 100, 10));
		default -> List.of(number("globalOpacity", () -> draft.globalOpacity, v -> draft.globalOpacity = v, 0, 100, 10), number("healthOpacity", () -> draft.healthOpacity, v -> draft.healthOpacity = v, 0, 100, 10), number("damageOpacity", () -> draft.damageOpacity, v -> draft.damageOpacity = v, 0, 100, 10), number("healingOpacity", () -> draft.healingOpacity, v -> draft.healingOpacity = v, 0, 100, 10), number("effectOpacity", () -> draft.effectOpacity, v -> draft.effectOpacity = v, 0, 100, 10), number("lootOpacity", () -> draft.lootOpacity, v -> draft.lootOpacity = v, 0, 100, 10), number("countOpacity", () -> draft.countOpacity, v -> draft.countOpacity = v, 0, 100, 10), number("pickupOpacity", () -> draft.pickupOpacity, v -> draft.pickupOpacity = v, 0, 100, 10), number("blockOpacity", () -> draft.blockOpacity, v -> draft.blockOpacity = v, 0, 100, 10));
	}; }
	/**
	 * Every button is 20 pixels high. The widget is returned so callers can set its active state
	 * or a tooltip.
	 */
	private Button button(Component text, int x, int y, int w, Runnable action) { return addRenderableWidget(Button.builder(text, b -> action.run()).bounds(x, y, w, 20).build()); }
	@Override protected void init() {
		// The panel is at most 420 wide with a 10 pixel margin on each side, split into five tab
		// columns. For a 300 wide screen, w is 280, x is 10 and tab is 56.
		int w = Math.min(420, width - 20), x = (width - w) / 2, tab = w / 5;
		// The ten tabs wrap into two rows of five at y 30 and 54. The current tab is disabled, and
		// switching tabs resets page to 0.
		for (int i = 0; i < CATEGORIES.length; i++) { int cat = i; Button b = button(VitalClient.tr(CATEGORIES[i]), x + (i % 5) * tab, 30 + (i / 5) * 24, tab - 2, () -> { category = cat; page = 0; rebuildWidgets(); }); b.active = category != i; }
		// 204 pixels are kept for the tabs, pager, preview and footer, so a 480 high screen gets
		// 11 rows, and never fewer than 2. pages is a ceiling division: 13 settings in 11 rows
		// give 2. Clamping keeps page valid after a resize; every category list is non-empty, so
		// pages is at least 1.
		rows = Math.max(2, (height - 204) / 24); List<Setting> all = settings(); int pages = (all.size() + rows - 1) / rows; page = Math.clamp(page, 0, pages - 1);
		// Rows start at y 82, 24 apart. The wide button and "+" skip the rebuild when change
		// opened or closed a screen. "-" exists only for number settings, which only edit the
		// draft. The value box is disabled and only shows the caption. Each click sets previewKey
		// so the preview follows the edited setting.
		for (int i = 0; i < rows && page * rows + i < all.size(); i++) { Setting s = all.get(page * rows + i); int y = 82 + i * 24; Tooltip tooltip = Tooltip.create(VitalClient.tr("tip." + s.key)); if (s.decrease == null) button(Component.literal(s.value.get()), x + w - 135, y, 135, () -> { previewKey = s.key; s.change.run(); if (minecraft.gui.screen() == this) rebuildWidgets(); }).setTooltip(tooltip); else { button(Component.literal("-"), x + w - 135, y, 24, () -> { previewKey = s.key; s.decrease.run(); rebuildWidgets(); }).setTooltip(tooltip); Button value = button(Component.literal(s.value.get()), x + w - 109, y, 83, () -> {}); value.active = false; value.setTooltip(tooltip); button(Component.literal("+"), x + w - 24, y, 24, () -> { previewKey = s.key; s.change.run(); if (minecraft.gui.screen() == this) rebuildWidgets(); }).setTooltip(tooltip); } }
		// The pager sits under the last row, and its arrows disable at the ends. Reset loads
		// defaults into the draft, still unsaved, and clears any save error.
		int py = 82 + rows * 24; button(Component.literal("<"), x, py, 28, () -> { page--; rebuildWidgets(); }).active = page > 0; button(Component.literal(">"), x + w - 28, py, 28, () -> { page++; rebuildWidgets(); }).active = page + 1 < pages; button(VitalClient.tr("reset"), x + 34, py, Math.min(150, w - 68), () -> { draft = new VitalConfig(); error = ""; page = 0; rebuildWidgets(); });
		// Only after draft.save() succeeds is a copy made live, the warning cleared and POPUPS
		// emptied. If save throws, the screen stays open and shows the translated saveError.
		int bw = (w - 8) / 2; button(VitalClient.tr("save"), x, height - 27, bw, () -> { try { draft.save(VitalClient.CONFIG); VitalClient.config = draft.copy(); VitalClient.configWarning = ""; VitalClient.POPUPS.clear(); onClose(); } catch (Exception e) { error = VitalClient.tr("saveError").getString(); } }); button(VitalClient.tr("cancel"), x + bw + 8, height - 27, bw, this::onClose);
	}
	/**
	 * Returning false keeps the game running while this screen is open.
	 */
	@Override public boolean isPauseScreen() { return false; }
	@Override public void onClose() { minecraft.gui.setScreen(parent); }
	@Override public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
		// w and x are recomputed exactly as in init() so the labels line up with the buttons.
		super.extractRenderState(g, mouseX, mouseY, delta); int w = Math.min(420, width - 20), x = (width - w) / 2; g.centeredText(font, title, width / 2, 10, 0xFFFFFFFF);
		// Labels are cut at w minus 145 pixels so they end 10 pixels before the 135 wide control
		// column, and are drawn 6 pixels lower to sit mid-button.
		List<Setting> all = settings(); for (int i = 0; i < rows && page * rows + i < all.size(); i++) g.text(font, Component.literal(font.plainSubstrByWidth(VitalClient.tr(all.get(page * rows + i).key).getString(), w - 145)), x, 88 + i * 24, 0xFFE0E7EE); int py = 82 + rows * 24; g.text(font, (page + 1) + "/" + ((all.size() + rows - 1) / rows), x + w - 70, py + 6, 0xFFA4B5C5);
		// A previewKey that is not on this page, as after a tab switch, falls back to the first
		// visible row. Hovering anywhere across a row's 20 pixel band then overrides it.
		List<Setting> visible = all.subList(page * rows, Math.min(all.size(), (page + 1) * rows)); if (visible.stream().noneMatch(v -> v.key.equals(previewKey))) previewKey = visible.getFirst().key; for (int i = 0; i < visible.size(); i++) if (mouseX >= x && mouseX < x + w && mouseY >= 82 + i * 24 && mouseY < 102 + i * 24) previewKey = visible.get(i).key;
		// The status line shows a save error in red. Otherwise it shows the translated
		// configWarning, or "connected" or "limited" according to VitalClient.authoritative.
		SettingsPreview.draw(g, draft, category, previewKey, x, py + 23, w, height - 47 - (py + 23), delta); String status = error.isEmpty() ? VitalClient.tr(VitalClient.configWarning.isEmpty() ? (VitalClient.authoritative ? "connected" : "limited") : VitalClient.configWarning).getString() : error; g.centeredText(font, Component.literal(font.plainSubstrByWidth(status, width - 16)), width / 2, height - 41, error.isEmpty() ? 0xFFA5B9C8 : 0xFFFF6464);
	}
}
