// Stand-in for Minecraft's Font: every character is 6 pixels wide, lines 9 high.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;
    public int width(String s) { return s.length() * 6; }
    public int width(Component c) { return width(c.getString()); }
    public String plainSubstrByWidth(String s, int width) { return s.substring(0, Math.max(0, Math.min(s.length(), width / 6))); }
}
