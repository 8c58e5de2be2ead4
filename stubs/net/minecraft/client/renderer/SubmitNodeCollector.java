// Stand-in for Minecraft's submit collector: records models, custom geometry (colours, height, light) and particles instead of drawing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Vector3f;

public class SubmitNodeCollector {
    public interface CustomGeometryRenderer { void render(PoseStack.Pose pose, VertexConsumer consumer); }
    public final List<String> log = new ArrayList<>();

    public void submitModel(PoseStack pose, String what) {
        Vector3f p = pose.last().pose().transformPosition(new Vector3f());
        log.add(String.format(Locale.ROOT, "model %s at %.1f %.1f %.1f", what, p.x, p.y, p.z));
    }

    /**
     * Runs the renderer once against a consumer that only counts vertices, keeps the highest y and
     * collects colours and lights, then logs them; nothing is drawn, unlike Minecraft.
     */
    public void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometryRenderer renderer) {
        Set<String> colors = new LinkedHashSet<>(); Set<Integer> lights = new LinkedHashSet<>(); float[] top = {0}; int[] vertices = {0};
        renderer.render(pose.last(), new VertexConsumer() {
            public VertexConsumer addVertex(PoseStack.Pose p, float x, float y, float z) { vertices[0]++; top[0] = Math.max(top[0], y); return this; }
            public VertexConsumer setColor(int argb) { colors.add(String.format("#%08X", argb)); return this; }
            public VertexConsumer setUv(float u, float v) { return this; }
            public VertexConsumer setOverlay(int overlay) { return this; }
            public VertexConsumer setLight(int light) { lights.add(light); return this; }
            public VertexConsumer setNormal(PoseStack.Pose p, float x, float y, float z) { return this; }
        });
        Vector3f p = pose.last().pose().transformPosition(new Vector3f());
        log.add(String.format(Locale.ROOT, "geometry %s at %.1f %.1f %.1f vertices %d height %.2f colours %s light %s", type.name(), p.x, p.y, p.z, vertices[0], top[0], colors, lights));
    }
}
