/*
 * A shared static map from UUID to a mana void ring's fixed centre and its tick age, which
 * ManaVoidRenderer advances.
 */
package com.ixnoza;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_243;

public class ManaVoidRenderData {
    public static final Map<UUID, ManaVoidRenderData> activeEffects = new HashMap<>();

    public final class_243 center;
    public int age = 0;

    public ManaVoidRenderData(class_243 center) {
        this.center = center;
    }
}
