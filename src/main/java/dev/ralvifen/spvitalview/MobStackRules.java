package dev.ralvifen.spvitalview;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;

import org.slf4j.LoggerFactory;

// Server rules for mob grouping, saved as JSON like VitalConfig.
public final class MobStackRules {
    public boolean enabled = true, animals = true, monsters = true, shareEffects = true, shareSweep = true;
    public int maximum = 8;
    public double radius = 2.0;
    // Each allowed id once, in the order added; saved as a JSON list.
    public Set<String> types = new LinkedHashSet<>();

    public MobStackRules copy() { return VitalConfig.JSON.fromJson(VitalConfig.JSON.toJson(this), MobStackRules.class); }

    public void validate() {
        if (maximum < 2 || maximum > 64) throw new IllegalArgumentException("Maximum 2..64");
        if (!(radius >= 0.5 && radius <= 16)) throw new IllegalArgumentException("Radius 0.5..16");
        if (types == null || types.size() > 256) throw new IllegalArgumentException("Entity types");
        for (String id : types)
            if (id == null || !id.matches("[a-z0-9_.-]+:[a-z0-9/._-]+")) throw new IllegalArgumentException("Entity type");
    }

    // A missing file gives defaults; a broken or invalid one is logged and gives defaults.
    public static MobStackRules read(Path path) {
        if (!Files.exists(path)) return new MobStackRules();
        try {
            MobStackRules r = VitalConfig.JSON.fromJson(Files.readString(path), MobStackRules.class);
            if (r == null) throw new IllegalArgumentException("Empty rules");
            r.validate(); return r;
        } catch (IOException | RuntimeException e) {
            LoggerFactory.getLogger("sp-vitalview").warn("Invalid mob grouping rules: " + path, e);
            return new MobStackRules();
        }
    }

    public void save(Path path) throws IOException {
        validate();
        VitalConfig.write(path, this);
    }
}
