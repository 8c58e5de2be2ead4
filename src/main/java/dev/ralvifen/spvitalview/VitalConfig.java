/*
 * Holds the display, loot, pickup-log and block-info settings as public fields that Gson maps to
 * and from pretty-printed JSON. read parses a file and then calls validate, which throws
 * IllegalArgumentException on any out-of-range number, null enum or malformed loot rule; read
 * wraps that failure in an IOException naming the path. loadShared prefers settings.json inside
 * the sp-vitalview folder and otherwise copies the flat legacy file there, or writes defaults when
 * neither file exists. save validates before write replaces the target through a temp file in the
 * same folder.
 */
package dev.ralvifen.spvitalview;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

public final class VitalConfig {
    /**
     * One shared pretty-printing Gson instance, used for the config file, for copy and for any
     * value passed to write.
     */
    public static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();

    public enum Mode { NUMBERS, BAR, BOTH }
    public enum PopupAnchor { BODY, HEAD, CROSSHAIR }
    public enum LootTier { COMMON, RESOURCE, VALUABLE, RARE }

    public boolean mobStackView = true;
    public int mobStackOpacity = 100;
    public boolean deathView = true;
    public int deathScale = 100;
    public int deathOpacity = 100;

    public boolean enabled = true, players = true, monsters = true, animals = true, waterAnimals = true, others = true, onlyCombat = false,
            names = true, smooth = true, percent = false, absorption = true, damage = true, critical = true, healing = true,
            effects = true, effectDuration = true, activeEffects = true, onlyMyDamage = false;

    public Mode mode = Mode.BOTH;

    public PopupAnchor popupAnchor = PopupAnchor.BODY;

    public int popupScale = 100, popupX = 24, popupY = -12, popupRise = 18;
    public boolean popupClamp = true;

    public boolean lootGlow = true, lootParticles = true, lootGroup = true,
            lootCounts = true, pickupLog = true;

    public int lootDetailDistance = 8, lootDistance = 32, lootRadius = 150, lootHeight = 100, lootLabelScale = 100,
            commonColor = 0xE4E8F0, resourceColor = 0x6BEB78, valuableColor = 0xFFC94A, rareColor = 0xCF79FF,
            pickupX = 2, pickupY = 70, pickupScale = 100, pickupTicks = 100, pickupLines = 5;

    /**
     * Keys must be namespaced ids accepted by validId, and each map may hold at most 256 entries;
     * a JSON null for either map fails validate instead of leaving a silent default.
     */
    public Map<String, LootTier> lootOverrides = new LinkedHashMap<>();
    public Map<String, Integer> lootItemColors = new LinkedHashMap<>();

    public int globalOpacity = 100, healthOpacity = 100, damageOpacity = 100, healingOpacity = 100,
            effectOpacity = 100, lootOpacity = 100, countOpacity = 100, pickupOpacity = 100,
            blockOpacity = 100;

    public boolean blockInfo = true, blockMod = true, blockTool = true;

    public int blockX = 50, blockY = 2, blockScale = 100;

    public int distance = 32, scale = 100, barWidth = 96, barHeight = 6, floatTicks = 36, combatTicks = 120,
            maxPopups = 80, offset = 18, damageColor = 0xFF6464, criticalColor = 0xFFC857,
            healColor = 0x65E6A4, effectColor = 0x9DCBFF, highColor = 0xB92E45, lowColor = 0xE2483D;

    /**
     * Deep copy made by a JSON round trip, so the copy shares no maps with this instance; it does
     * not call validate.
     */
    public VitalConfig copy() { return JSON.fromJson(JSON.toJson(this), VitalConfig.class); }

    /**
     * The first failing check throws, and its message gives only the allowed range (for example
     * popupScale 250 gives "50..200") or a fixed label, not the field name. Every colour must fit
     * in 24-bit RGB (0..0xFFFFFF), so a value with alpha bits is rejected.
     */
    public void validate() {
        range(mobStackOpacity, 0, 100); range(deathScale, 50, 150); range(deathOpacity, 0, 100);
        for (int value : new int[]{globalOpacity, healthOpacity, damageOpacity, healingOpacity,
                effectOpacity, lootOpacity, countOpacity, pickupOpacity, blockOpacity}) range(value, 0, 100);
        range(blockX, 0, 100); range(blockY, 0, 100); range(blockScale, 50, 150);
        // Enum fields are null only when the JSON sets them so, and the renderer would then have
        // no mode to use.
        if (mode == null || popupAnchor == null) throw new IllegalArgumentException("Display mode");
        range(popupScale, 50, 200); range(popupX, -300, 300); range(popupY, -200, 200); range(popupRise, 0, 80);
        range(lootDetailDistance, 4, 16); range(lootDistance, 4, 64); range(lootRadius, 25, 200);
        range(lootHeight, 25, 200); range(lootLabelScale, 50, 150);
        range(pickupX, 0, 100); range(pickupY, 0, 100); range(pickupScale, 50, 150);
        range(pickupTicks, 20, 400); range(pickupLines, 1, 8);
        for (int c : new int[]{commonColor, resourceColor, valuableColor, rareColor}) range(c, 0, 0xFFFFFF);
        // The null checks come first so the size calls and the loops below cannot hit a null map.
        if (lootOverrides == null || lootItemColors == null || lootOverrides.size() > 256
                || lootItemColors.size() > 256) throw new IllegalArgumentException("Loot rules");
        for (var e : lootOverrides.entrySet()) if (!validId(e.getKey()) || e.getValue() == null) throw new IllegalArgumentException("Loot category");
        // The null test short-circuits before the else branch unboxes the colour, so a null value
        // gives "Loot color" rather than a NullPointerException.
        for (var e : lootItemColors.entrySet()) if (!validId(e.getKey()) || e.getValue() == null) throw new IllegalArgumentException("Loot color");
            else range(e.getValue(), 0, 0xFFFFFF);
        range(distance, 4, 64); range(scale, 25, 200); range(barWidth, 40, 120);
        range(barHeight, 4, 16); range(floatTicks, 10, 100); range(combatTicks, 20, 400);
        range(maxPopups, 10, 200); range(offset, 0, 60);
        for (int c : new int[]{damageColor, criticalColor, healColor, effectColor, highColor, lowColor}) range(c, 0, 0xFFFFFF);
    }

    private static boolean validId(String id) {
        // "minecraft:diamond" and "mod:ores/tin_ore" pass; "Minecraft:Diamond" fails on uppercase,
        // and "diamond" fails because it has no colon.
        return id != null && id.matches("[a-z0-9_.-]+:[a-z0-9/._-]+");
    }
    /**
     * Both bounds are inclusive.
     */
    private static void range(int v, int min, int max) { if (v < min || v > max) throw new IllegalArgumentException(min + ".." + max); }

    public static VitalConfig loadShared(Path configDir) throws IOException {
        Path path = configDir.resolve("sp-vitalview/settings.json");
        // When the new file exists, the legacy file is ignored entirely.
        if (Files.exists(path)) return read(path);
        Path legacy = configDir.resolve("sp-vitalview.json");
        // read returns defaults when the legacy file is missing, so the save below always creates
        // the new file on first load.
        VitalConfig settings = read(legacy);
        settings.save(path);
        return settings;
    }

    public static VitalConfig read(Path path) throws IOException {
        // A missing file gives defaults and writes nothing; only loadShared persists them.
        if (!Files.exists(path)) return new VitalConfig();
        try {
            VitalConfig c = JSON.fromJson(Files.readString(path), VitalConfig.class);
            // Gson returns null for an empty or blank file; that is turned into an error here
            // rather than returned.
            if (c == null) throw new IllegalArgumentException("Empty settings");
            c.validate(); return c;
        } catch (RuntimeException e) { throw new IOException("Invalid settings: " + path, e); }
    }

    public void save(Path path) throws IOException {
        // Validating first means an invalid config never reaches disk and the existing file stays
        // untouched.
        validate();
        write(path, this);
    }

    // Writes value as JSON through a temp file; MobStackRules saves the same way.
    static void write(Path path, Object value) throws IOException {
        Files.createDirectories(path.toAbsolutePath().getParent());
        // The temp file is created in the target's own folder so the move stays on one filesystem
        // and can be atomic.
        Path temp = Files.createTempFile(path.toAbsolutePath().getParent(), "sp-vitalview-", ".tmp");
        try {
            Files.writeString(temp, JSON.toJson(value));
            // When the filesystem refuses an atomic move, the fallback still replaces the target,
            // but not atomically.
            try { Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE); }
            catch (AtomicMoveNotSupportedException e) { Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING); }
        } finally { Files.deleteIfExists(temp); }
    }
}
