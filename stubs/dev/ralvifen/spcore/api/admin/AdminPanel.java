// Replaces spcore's AdminPanel: the records an admin panel snapshot is made of.
package dev.ralvifen.spcore.api.admin;

import java.util.List;

/**
 * Records forming an admin panel snapshot; shorter constructors default to no fields or a plain
 * text field.
 */
public final class AdminPanel {
    public enum Kind { TEXT, CHOICE, REGISTRY }

    public record Module(String id, String name, String version, String icon, List<Page> pages) {}

    public record Page(String id, String title, List<Row> rows, List<Action> actions, String description) {}

    public record Row(String id, String title, String subtitle, String group, String drops, String status,
            String description, String detail, String icon, List<String> tags) {}

    public record Action(String id, String label, boolean needsRow, List<Field> fields) {
        public Action(String id, String label) { this(id, label, false, List.of()); }
    }

    /** options: CHOICE values, or the registry name for REGISTRY. */
    public record Field(String id, String label, String value, int maxLength, Kind kind, List<String> options,
            List<String> suggestions, int min, int max) {
        public Field(String id, String label, String value, int maxLength) {
            this(id, label, value, maxLength, Kind.TEXT, List.of(), List.of(), 0, 0);
        }
    }
}
