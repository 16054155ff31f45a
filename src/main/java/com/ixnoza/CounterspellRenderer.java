/*
 * Draws a particle shell around players on the client. addEffect starts or restarts a player's
 * entry at age 0. At the end of every client tick with a world loaded, each entry ages by one and
 * is dropped once past 20. Each remaining entry draws 24 particles around its player, if that
 * player is loaded.
 */
package com.ixnoza;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1657;
import net.minecraft.class_2398;

@Environment(EnvType.CLIENT)
public class CounterspellRenderer {
    private static final int LIFETIME = 20;
    // UUID игрока -> возраст эффекта в тиках
    private static final Map<UUID, Integer> activeEffects = new HashMap<>();

    public static void addEffect(UUID playerUuid) {
        activeEffects.put(playerUuid, 0);
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1687 == null) return;
            // Ages run from 1 to 20 while drawn, so a shell shows for 20 ticks; a player who is
            // out of range still ages and expires.
            activeEffects.replaceAll((uuid, age) -> age + 1);
            activeEffects.values().removeIf(age -> age > LIFETIME);
            for (UUID uuid : activeEffects.keySet()) {
                class_1657 player = client.field_1687.method_18470(uuid);
                if (player == null) continue;
                // Сфера-оболочка вокруг игрока
                for (int i = 0; i < 24; i++) {
                    // A step of 2.4 rad, close to the golden angle, spreads the points around
                    // while phi moves evenly in cosine from top to bottom. For example, i = 0 sits
                    // about 1.15 above the centre and i = 23 about 1.15 below it.
                    double theta = i * 2.4;
                    double phi = Math.acos(1 - 2 * (i + 0.5) / 24);
                    client.field_1687.method_8406(class_2398.field_11215,
                            player.method_23317() + Math.sin(phi) * Math.cos(theta) * 1.2,
                            player.method_23318() + 1.0 + Math.cos(phi) * 1.2,
                            player.method_23321() + Math.sin(phi) * Math.sin(theta) * 1.2, 0, 0, 0);
                }
            }
        });
    }
}
