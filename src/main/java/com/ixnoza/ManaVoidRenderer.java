/*
 * Draws every running mana void ring on the client. At the end of each client tick with a world
 * loaded, each entry ages by one and is removed once past 20. Each survivor emits 16 evenly spaced
 * particles on a circle one block above its centre.
 */
package com.ixnoza;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2398;

@Environment(EnvType.CLIENT)
public class ManaVoidRenderer {
    private static final int LIFETIME = 20;

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1687 == null) return;
            ManaVoidRenderData.activeEffects.values().removeIf(data -> ++data.age > LIFETIME);
            for (ManaVoidRenderData data : ManaVoidRenderData.activeEffects.values()) {
                // Кольцо сужается к центру
                double radius = 4.0 * (1.0 - (double) data.age / LIFETIME);
                for (int i = 0; i < 16; i++) {
                    double angle = Math.PI * 2 * i / 16;
                    client.field_1687.method_8406(class_2398.field_11249,
                            data.center.field_1352 + Math.cos(angle) * radius, data.center.field_1351 + 1.0,
                            data.center.field_1350 + Math.sin(angle) * radius, 0, 0, 0);
                }
            }
        });
    }
}
