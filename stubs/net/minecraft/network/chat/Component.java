// Stand-in for Minecraft's chat Component: literal or translated text (assets/*/lang/en_us.json on the classpath), with appended parts.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Component {
    private static Map<String, String> lang;
    private final String key; private final Object[] args; private final boolean literal;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String key, Object[] args, boolean literal) { this.key = key; this.args = args; this.literal = literal; }
    public static Component literal(String text) { return new Component(text, new Object[0], true); }
    public static Component translatable(String key, Object... args) { return new Component(key, args, false); }
    public Component append(String text) { siblings.add(literal(text)); return this; }

    public String getString() {
        StringBuilder s = new StringBuilder();
        if (literal) s.append(key);
        else {
            Object[] plain = new Object[args.length];
            for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof Component c ? c.getString() : args[i];
            String pattern = lang().get(key);
            // Java's String.format accepts any format specifier, while Minecraft's translations
            // accept only %s and %n$s.
            try { s.append(pattern == null ? key : String.format(Locale.ROOT, pattern, plain)); }
            catch (RuntimeException e) { s.append(pattern); }
        }
        for (Component c : siblings) s.append(c.getString());
        return s.toString();
    }
    @Override public String toString() { return getString(); }

    /**
     * Loads English strings once from classpath files for minecraft and each fabric.mod.json id
     * and never reloads them; Minecraft loads the selected language through its resource manager.
     */
    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            lang = new HashMap<>();
            try {
                // Each mod's namespace is its id; minecraft's names come from the stand-in host.
                List<String> namespaces = new ArrayList<>(List.of("minecraft"));
                for (Enumeration<URL> e = Component.class.getClassLoader().getResources("fabric.mod.json"); e.hasMoreElements(); )
                    try (InputStream in = e.nextElement().openStream()) { namespaces.add(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("id").getAsString()); }
                for (String ns : namespaces) {
                    Enumeration<URL> files = Component.class.getClassLoader().getResources("assets/" + ns + "/lang/en_us.json");
                    while (files.hasMoreElements()) try (InputStream in = files.nextElement().openStream()) {
                        JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                                .entrySet().forEach(en -> lang.put(en.getKey(), en.getValue().getAsString()));
                    }
                }
            } catch (Exception e) { throw new IllegalStateException(e); }
        }
        return lang;
    }
}
