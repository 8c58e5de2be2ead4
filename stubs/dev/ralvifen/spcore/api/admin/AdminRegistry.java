// Replaces spcore's AdminRegistry: keeps the registered admin providers in registration order.
package dev.ralvifen.spcore.api.admin;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AdminRegistry {
    public static final Map<String, AdminProvider> PROVIDERS = new LinkedHashMap<>();

    public static void register(String id, AdminProvider provider) { PROVIDERS.put(id, provider); }
}
