/*
 * For five seconds after block(), keeps a player's food level from rising. tick() compares the
 * current level with the stored baseline and pushes any gain back down, while a drop becomes the
 * new baseline. The two maps share UUID keys, and both entries are removed together once the time
 * passes, in either isBlocked or tick.
 */
package com.ixnoza;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_3218;

public class FoodRegenBlocker {
    private static final Map<UUID, Long> blockedUntil = new HashMap<>();
    private static final Map<UUID, Integer> lastFoodValue = new HashMap<>();
    private static final long DURATION = 5000; // 5 секунд

    public static void block(UUID uuid, int currentFood) {
        // Calling block again restarts the five-second window and resets the baseline to the given
        // value.
        blockedUntil.put(uuid, System.currentTimeMillis() + DURATION);
        lastFoodValue.put(uuid, currentFood);
    }

    public static boolean isBlocked(UUID uuid) {
        Long until = blockedUntil.get(uuid);
        if (until == null)
            return false;
        if (System.currentTimeMillis() >= until) {
            blockedUntil.remove(uuid);
            lastFoodValue.remove(uuid);
            return false;
        }
        return true;
    }

    public static void tick(class_3218 level) {
        Iterator<Map.Entry<UUID, Long>> it = blockedUntil.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            UUID uuid = entry.getKey();
            if (System.currentTimeMillis() >= entry.getValue()) {
                lastFoodValue.remove(uuid);
                it.remove();
                continue;
            }
            // Only the given level is searched, so a player in another dimension is skipped this
            // tick but still expires on time.
            class_1297 entity = level.method_14190(uuid);
            if (entity instanceof class_1657 player) {
                int currentFood = player.method_7344().method_7586();
                Integer lastValue = lastFoodValue.get(uuid);
                // With a baseline of 10, eating up to 14 sets food back to 10, while dropping to 8
                // makes 8 the new baseline.
                if (lastValue != null && currentFood > lastValue) {
                    player.method_7344().method_7580(lastValue);
                } else {
                    lastFoodValue.put(uuid, currentFood);
                }
            }
        }
    }
}
