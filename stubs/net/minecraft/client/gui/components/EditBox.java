// Stand-in for Minecraft's EditBox: a text value with a length limit, a hint and a responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/**
 * Holds a limited text value; setMaxLength leaves a longer value uncut, unlike Minecraft, which
 * truncates it.
 */
public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }
    public String getValue() { return value; }
    public void setValue(String v) { value = v.length() > maxLength ? v.substring(0, maxLength) : v; if (responder != null) responder.accept(value); }
    public void setMaxLength(int n) { maxLength = n; }
    public void setHint(Component hint) { this.hint = hint; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    @Override public String label() { return value.isEmpty() && hint != null ? hint.getString() : value; }
}
