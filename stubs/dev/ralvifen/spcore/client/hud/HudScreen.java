// Replaces spcore's HudScreen: the /sphud editor that moves, scales, hides and saves HUD elements.
package dev.ralvifen.spcore.client.hud;

import java.util.HashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Edits a working copy of each registered HUD element's state while expected holds the state last
 * read or saved. Clicking inside an element's bounds selects it and rebuilds the buttons; dragging
 * turns its top-left corner back into x and y percentages. Save sends only changed elements their
 * expected and working states, stops at the first refusal and shows its message.
 */
public final class HudScreen extends Screen {
    // expected: the state each element was read in (or last saved); working: the edited one.
    private final Map<HudElement, HudState> expected = new HashMap<>(), working = new HashMap<>();
    private HudElement selected;
    private boolean dragging;
    private double grabX, grabY;
    private String status = "";
    private int buttonX;

    public HudScreen() {
        super(Component.literal("HUD editor"));
        for (HudElement e : HudRegistry.ELEMENTS) {
            expected.put(e, e.read());
            working.put(e, e.read());
        }
    }

    @Override protected void init() {
        buttonX = 4;
        if (selected != null) {
            button(working.get(selected).visible() ? "Hide" : "Show", () -> edit(s -> new HudState(!s.visible(), s.x(), s.y(), s.scale(), s.opacity())));
            button("Scale -", () -> edit(s -> new HudState(s.visible(), s.x(), s.y(), Math.max(50, s.scale() - 10), s.opacity())));
            button("Scale +", () -> edit(s -> new HudState(s.visible(), s.x(), s.y(), Math.min(150, s.scale() + 10), s.opacity())));
            button("Reset", () -> edit(s -> selected.defaults()));
        }
        button("Save", this::save);
        button("Done", this::onClose);
    }

    private void button(String label, Runnable action) {
        addRenderableWidget(Button.builder(Component.literal(label), b -> action.run()).bounds(buttonX, height - 24, 60, 20).build());
        buttonX += 64;
    }

    private void edit(UnaryOperator<HudState> change) {
        working.put(selected, change.apply(working.get(selected)));
        rebuildWidgets();
    }

    private void save() {
        for (HudElement e : HudRegistry.ELEMENTS) {
            if (working.get(e).equals(expected.get(e))) continue;
            try {
                e.save(expected.get(e), working.get(e));
                expected.put(e, working.get(e));
            } catch (Exception ex) {
                status = ex.getMessage();
                return;
            }
        }
        status = "Saved";
    }

    private HudElement.Bounds bounds(HudElement e) { return e.bounds(working.get(e), width, height); }

    @Override public boolean mouseClicked(double x, double y, int button) {
        if (super.mouseClicked(x, y, button)) return true;
        for (HudElement e : HudRegistry.ELEMENTS) {
            HudElement.Bounds b = bounds(e);
            if (x >= b.x() && y >= b.y() && x < b.x() + b.width() && y < b.y() + b.height()) {
                selected = e;
                dragging = true;
                grabX = x - b.x();
                grabY = y - b.y();
                rebuildWidgets();
                return true;
            }
        }
        return false;
    }

    @Override public boolean mouseDragged(double x, double y, int button, double dx, double dy) {
        if (!dragging) return super.mouseDragged(x, y, button, dx, dy);
        HudElement.Bounds b = bounds(selected);
        HudState s = working.get(selected);
        working.put(selected, new HudState(s.visible(), percent(x - grabX, width, b.width()),
                percent(y - grabY, height, b.height()), s.scale(), s.opacity()));
        return true;
    }

    /** Inverse of the bounds formula 4 + (screen - 8 - size) * p / 100. */
    private static int percent(double edge, int screen, float size) {
        return Math.clamp(Math.round((edge - 4) * 100 / (screen - 8 - size)), 0, 100);
    }

    @Override public boolean mouseReleased(double x, double y, int button) {
        dragging = false;
        return super.mouseReleased(x, y, button);
    }

    @Override public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        for (HudElement e : HudRegistry.ELEMENTS) {
            HudState s = working.get(e);
            HudElement.Bounds b = bounds(e);
            e.preview(g, s);
            if (e == selected) g.fill((int) b.x(), (int) b.y(), (int) (b.x() + b.width()), (int) (b.y() + b.height()), 0x40FFFFFF);
            g.text(font, e.name() + (s.visible() ? "" : " (hidden)"), (int) b.x(), (int) Math.max(0, b.y() - 10), e == selected ? 0xFFFFFF55 : 0xFFFFFFFF);
        }
        super.extractRenderState(g, mouseX, mouseY, delta);
        g.centeredText(font, status, width / 2, height - 36, 0xFFFFFFFF);
    }
}
