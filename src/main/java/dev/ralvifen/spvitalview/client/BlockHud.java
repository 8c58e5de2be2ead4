package dev.ralvifen.spvitalview.client;

import dev.ralvifen.spcore.client.hud.HudScreen;
import dev.ralvifen.spvitalview.Opacity;
import dev.ralvifen.spvitalview.VitalConfig;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Target inspector: reports the block under the crosshair, the mod that owns
 * it, and which tool harvests it, marking whether the held item can
 * (check mark) or cannot (cross). The mod and tool rows are toggleable.
 */
public final class BlockHud {

	/** Frames drawn. */
	public static long drawn;

	public record Info(Component name, String mod, ItemStack icon, Component tool, boolean harvestable) {}

	/** The display name of the mod that owns a namespace, or the namespace itself when no mod matches. */
	public static String owner(String namespace) {
		if (namespace.equals("minecraft")) return "Minecraft";
		return FabricLoader.getInstance().getModContainer(namespace)
			.map(m -> m.getMetadata().getName())
			.orElse(namespace);
	}

	/**
	 * The tool class a block wants, by vanilla tag: one of
	 * pickaxe/axe/shovel/shears/hoe, "special" for blocks that need a right
	 * tool whose class no checked tag names, and "hand" for everything else.
	 */
	public static String toolKind(BlockState state) {
		if (state.is(BlockTags.MINEABLE_WITH_PICKAXE)) return "pickaxe";
		if (state.is(BlockTags.MINEABLE_WITH_AXE)) return "axe";
		if (state.is(BlockTags.MINEABLE_WITH_SHOVEL)) return "shovel";
		// Checked before the hoe tag, so a block in both tags reports shears.
		if (state.is(BlockTags.LEAVES) || state.is(BlockTags.WOOL) || state.is(Blocks.COBWEB))
			return "shears";
		if (state.is(BlockTags.MINEABLE_WITH_HOE)) return "hoe";
		// Only reached when no tag above matched, so "special" means a tool is required but none
		// of these classes is known to be it.
		return state.requiresCorrectToolForDrops() ? "special" : "hand";
	}

	/**
	 * Index i matches slot i of each tool array in tier(), cheapest first; both lists must keep
	 * the same order and length.
	 */
	private static final String[] TIER_KEYS = {"wood", "stone", "copper", "iron", "diamond", "netherite"};

	/**
	 * The cheapest vanilla tier of the given tool that harvests the state, or
	 * "" when no tool is required or no vanilla tier gets there. Asked, not
	 * assumed: the item's own isCorrectToolForDrops.
	 */
	public static String tier(BlockState state, String kind) {
		if (!state.requiresCorrectToolForDrops()) return "";

		Item[] tools = switch (kind) {
			case "pickaxe" -> new Item[]{Items.WOODEN_PICKAXE, Items.STONE_PICKAXE, Items.COPPER_PICKAXE,
				Items.IRON_PICKAXE, Items.DIAMOND_PICKAXE, Items.NETHERITE_PICKAXE};
			case "axe" -> new Item[]{Items.WOODEN_AXE, Items.STONE_AXE, Items.COPPER_AXE,
				Items.IRON_AXE, Items.DIAMOND_AXE, Items.NETHERITE_AXE};
			case "shovel" -> new Item[]{Items.WOODEN_SHOVEL, Items.STONE_SHOVEL, Items.COPPER_SHOVEL,
				Items.IRON_SHOVEL, Items.DIAMOND_SHOVEL, Items.NETHERITE_SHOVEL};
			case "hoe" -> new Item[]{Items.WOODEN_HOE, Items.STONE_HOE, Items.COPPER_HOE,
				Items.IRON_HOE, Items.DIAMOND_HOE, Items.NETHERITE_HOE};
			// Shears, special and hand get no tier list, so the loop is skipped and tier() returns
			// "".
			default -> new Item[0];
		};
		for (int i = 0; i < tools.length; i++) {
			// The first match is the cheapest tier, because the arrays rise from wood to
			// netherite.
			if (new ItemStack(tools[i]).isCorrectToolForDrops(state)) return TIER_KEYS[i];
		}
		return "";
	}

	/**
	 * Whether harvesting this state now drops its loot: while it demands a
	 * specific tool, only that tool counts.
	 */
	public static boolean harvestable(BlockState state, ItemStack held) {
		return !state.requiresCorrectToolForDrops() || held.isCorrectToolForDrops(state);
	}

	/** The description for a block, independent of any live world; also used by the preview.
	 * Unbreakable blocks are never harvestable. */
	public static Info describe(BlockState state, ItemStack held, boolean unbreakable, ItemStack icon) {
		String kind = toolKind(state);
		String tier = tier(state, kind);
		Component tool = unbreakable ? VitalClient.tr("tool.unbreakable")
			: tier.isEmpty() ? VitalClient.tr("tool." + kind)
				: VitalClient.tr("toolLevel", VitalClient.tr("tool." + kind), VitalClient.tr("level." + tier));
		// The tool is not needed for drops and only helps, so it is labelled as recommended. Hand
		// blocks and unbreakable blocks get no such label.
		if (!unbreakable && !state.requiresCorrectToolForDrops() && !kind.equals("hand")) tool = VitalClient.tr("recommendedTool", tool);
		return new Info(state.getBlock().getName(),
			owner(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace()),
			icon, tool, !unbreakable && harvestable(state, held));
	}

	/** The aimed block, or null when nothing is targeted (air, entity, miss, out of reach). */
	public static Info target() {
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null || mc.player == null
			|| !(mc.hitResult instanceof BlockHitResult hit)
			|| hit.getType() != HitResult.Type.BLOCK) {
			return null;
		}

		// Ignore hits beyond the player's block interaction range (plus half a block).
		if (mc.player.getEyePosition().distanceToSqr(hit.getLocation())
			> Math.pow(mc.player.blockInteractionRange() + 0.5, 2)) return null;

		BlockState state = mc.level.getBlockState(hit.getBlockPos());
		if (state.isAir()) return null;

		// The item a pick-block on this position would give.
		ItemStack icon = state.getCloneItemStack(mc.level, hit.getBlockPos(), false);

		// A negative destroy speed marks the block as unbreakable.
		return describe(state, mc.player.getMainHandItem(), state.getDestroySpeed(mc.level, hit.getBlockPos()) < 0, icon);
	}

	public static int width() { return 190; }

	/**
	 * 22 for the name row, 11 for the mod row and 14 for the tool row. With both rows on, the
	 * height is 47.
	 */
	public static int height(VitalConfig c) { return 22 + (c.blockMod ? 11 : 0) + (c.blockTool ? 14 : 0); }

	/** The drawn scale: the configured scale, shrunk so the box fits the screen within a 4-pixel margin. */
	public static float scale(VitalConfig c, int sw, int sh) {
		// blockScale is a percentage, so 150 means 1.5. On a 200-wide screen the width cap is (200
		// - 8) / 190 ≈ 1.01, and that wins.
		float s = c.blockScale / 100f;
		return Math.min(s, Math.min(
			(sw - 8f) / width(),
			(sh - 8f) / height(c)));
	}

	public static void render(GuiGraphicsExtractor g) {
		// No live box is drawn while a HudScreen is open.
		if (Minecraft.getInstance().gui.screen() instanceof HudScreen) return;
		VitalConfig c = VitalClient.config;
		if (!c.blockInfo) return;
		Info info = target();
		if (info != null) draw(g, c, info);
	}

	public static void preview(GuiGraphicsExtractor g, VitalConfig c) {
		// Stone stands in for a real target, through the same draw path.
		draw(g, c, describe(Blocks.STONE.defaultBlockState(), ItemStack.EMPTY, false, new ItemStack(Items.STONE)));
	}

	/** Owns its frame: the user's position and scale land in the element's box. */
	public static void draw(GuiGraphicsExtractor g, VitalConfig c, Info info) {
		int opacity = Opacity.percent(c.globalOpacity, c.blockOpacity);
		// At zero opacity nothing is drawn and the frame is not counted in drawn.
		if (opacity <= 0) return;
		int w = width();
		int h = height(c);
		float s = scale(c, g.guiWidth(), g.guiHeight());

		// blockX/blockY place the box as a percentage of the free space inside the 4-pixel
		// margins. With a width of 320 and a box 190 wide at scale 1, blockX 50 gives 4 + 122 ×
		// 0.5 = 65.
		float x = 4f + (g.guiWidth() - 8 - w * s) * c.blockX / 100f;
		float y = 4f + (g.guiHeight() - 8 - h * s) * c.blockY / 100f;
		g.pose().pushMatrix();
		g.pose().translate(x, y);
		g.pose().scale(s, s);
		drawLocal(g, c, info);
		g.pose().popMatrix();
		drawn++;
	}

	/** Draws the box at the local origin; draw() supplies position and scale. */
	public static void drawLocal(GuiGraphicsExtractor g, VitalConfig c, Info info) {
		int opacity = Opacity.percent(c.globalOpacity, c.blockOpacity);
		// Checked again because drawLocal is public and can be called without draw().
		if (opacity <= 0) return;
		var font = Minecraft.getInstance().font;
		int w = width();
		int h = height(c);
		int corner = 0xFFB92E45;
		int stroke = 0xFF50555B;
		int fill = 0xDD181D25;

		// Together with the next two fills, this leaves 2-pixel notched corners.
		g.fill(2, 0, w - 2, 2, Opacity.color(fill, opacity));
		g.fill(2, h - 2, w - 2, h, Opacity.color(fill, opacity));
		g.fill(0, 2, w, h - 2, Opacity.color(fill, opacity));
		g.fill(2, 0, w - 2, 1, Opacity.color(stroke, opacity));
		g.fill(2, h - 1, w - 2, h, Opacity.color(stroke, opacity));
		g.fill(0, 2, 2, h - 2, Opacity.color(corner, opacity));

		if (!info.icon.isEmpty()) IconOpacity.item(g, info.icon, 6, 5, opacity);

		// The text starts at x 28, after the icon at 6. Trimming to w - 34 ends it at 184, inside
		// the 190-wide box.
		g.text(font, font.plainSubstrByWidth(info.name.getString(), w - 34), 28, 6, Opacity.color(0xFFF2F5F8, opacity));
		if (c.blockMod) {
			g.text(font, font.plainSubstrByWidth(info.mod, w - 34), 28, 18, Opacity.color(0xFF9DCBFF, opacity));
		}
		if (c.blockTool) {
			int color = Opacity.color(info.harvestable ? 0xFF65E6A4 : 0xFFFF6464, opacity);
			int ix = 7;
			// The tool row is anchored to the bottom edge, so it moves up when the mod row is
			// hidden.
			int iy = h - 13;
			if (info.harvestable) {
				// Check mark: the target drops its loot.
				g.fill(ix + 0, iy + 4, ix + 2, iy + 6, color);
				g.fill(ix + 2, iy + 6, ix + 4, iy + 8, color);
				g.fill(ix + 4, iy + 3, ix + 6, iy + 6, color);
				g.fill(ix + 6, iy + 1, ix + 8, iy + 4, color);
			} else {
				// Cross: the held item cannot harvest the target.
				for (int i = 0; i < 7; i++) {
					// Seven 2×1 steps per diagonal give an 8×7 cross.
					g.fill(ix + i, iy + i, ix + i + 2, iy + i + 1, color);
					g.fill(ix + 6 - i, iy + i, ix + 8 - i, iy + i + 1, color);
				}
			}
			// This text starts at 23, so it is trimmed to w - 28 to end at 185.
			g.text(font, font.plainSubstrByWidth(info.tool.getString(), w - 28), 23, iy, Opacity.color(0xFFE4EDF4, opacity));
		}
	}
}
