// Stand-in for Fabric Loader: reads every fabric.mod.json on the classpath, runs the main then the client entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Reads each fabric.mod.json on the classpath into a mod container, then instantiates all main
 * entrypoints and afterwards all client ones.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final List<JsonObject> manifests = new ArrayList<>();
    private Path configDir = Path.of("run/config");

    public static FabricLoader getInstance() { return INSTANCE; }
    public Path getConfigDir() { return configDir; }
    public Optional<ModContainer> getModContainer(String id) { return Optional.ofNullable(mods.get(id)); }
    public java.util.Collection<ModContainer> getAllMods() { return mods.values(); }

    public void load(Path configDir) throws Exception {
        this.configDir = configDir;
        for (Enumeration<URL> e = FabricLoader.class.getClassLoader().getResources("fabric.mod.json"); e.hasMoreElements(); ) {
            try (InputStream in = e.nextElement().openStream()) {
                JsonObject json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                String id = json.get("id").getAsString();
                mods.put(id, new ModContainer(new ModContainer.Metadata(id, json.has("name") ? json.get("name").getAsString() : id, new ModContainer.Version(json.get("version").getAsString()))));
                manifests.add(json);
            }
        }
        run("main"); run("client");
    }

    private void run(String side) throws Exception {
        for (JsonObject json : manifests) {
            JsonObject entrypoints = json.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(side)) continue;
            // Entrypoints must be plain class-name strings here; Fabric also accepts objects with
            // an adapter.
            for (var name : entrypoints.getAsJsonArray(side)) {
                Object entry = Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
                if (entry instanceof net.fabricmc.api.ModInitializer m) m.onInitialize();
                else ((net.fabricmc.api.ClientModInitializer) entry).onInitializeClient();
            }
        }
    }
}
