// Replaces spcore's AdminWire: the revision of an admin panel snapshot.
package dev.ralvifen.spcore.admin;

import dev.ralvifen.spcore.api.admin.AdminPanel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public final class AdminWire {
    /** Hex SHA-256 of the whole snapshot; the records' toString covers every value. */
    public static String revision(AdminPanel.Module module) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest(module.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
