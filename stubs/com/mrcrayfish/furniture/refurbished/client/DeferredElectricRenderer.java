// Stand-in for Refurbished Furniture's DeferredElectricRenderer; it records each box.
package com.mrcrayfish.furniture.refurbished.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;

import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

public final class DeferredElectricRenderer {
    private static final DeferredElectricRenderer INSTANCE = new DeferredElectricRenderer();

    private final List<BiConsumer<Matrix4f, List<String>>> draws = new ArrayList<>();

    public static DeferredElectricRenderer get() {
        return INSTANCE;
    }

    public void deferDraw(BiConsumer<Matrix4f, List<String>> draw) {
        draws.add(draw);
    }

    public void drawInvertedColouredBox(Matrix4f pose, List<String> consumer, AABB box, int colour, float alpha) {
        record(consumer, "inverted", pose, colour, alpha);
    }

    public void drawColouredBox(Matrix4f pose, List<String> consumer, AABB box, int colour, float alpha) {
        record(consumer, "coloured", pose, colour, alpha);
    }

    public void drawTexturedBox(Matrix4f pose, List<String> consumer, AABB box, float u0, float v0, float u1, float v1) {
        record(consumer, "textured", pose, -1, 1.0F);
    }

    public List<String> draw() {
        List<String> boxes = new ArrayList<>();
        draws.forEach(draw -> draw.accept(new Matrix4f(), boxes));
        draws.clear();
        return boxes;
    }

    private static void record(List<String> consumer, String kind, Matrix4f pose, int colour, float alpha) {
        consumer.add(String.format(Locale.ROOT, "%s %08X alpha %.2f at %.2f %.2f %.2f",
            kind, colour, alpha, pose.m30(), pose.m31(), pose.m32()));
    }
}
