/*
 * Draws a client-side mana bar above the hotbar, but only after setActive(true). Each frame the
 * render callback drops expired entries from enemyManaTimers and shows the entity under the
 * crosshair first. Failing that, it shows the first still-living entity left in the timers.
 * Players' mana is read from manaCache, which onManaSync fills from server replies to REQUEST_MANA
 * packets; requestMana rate-limits those packets per UUID. Other living entities are read directly
 * through ManaHelper.
 */
package com.ixnoza;

import com.ixnoza.util.ManaHelper;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3966;

/**
 * HUD оверлей маны.
 *
 * Показывает полоску маны над хотбаром ТОЛЬКО если Mana Break
 * сейчас активен, для сущности под прицелом или недавно отмеченной
 * (enemyManaTimers).
 *
 * Мана игроков берётся из кэша, который пополняется запросами
 * ManaBreak.REQUEST_MANA с дебаунсом.
 */
@Environment(EnvType.CLIENT)
public class ManaHudOverlay {

    // entityId -> время в мс когда скрыть
    public final static Map<Integer, Long> enemyManaTimers = new HashMap<>();
    /**
     * showEnemyMana adds this to the current time: a call at 10000 ms stores 13000, and the entry
     * is removed on the first frame where now >= 13000.
     */
    private static final long SHOW_DURATION = 3000;

    /** Активен ли сейчас Mana Break */
    private static boolean manaBreakActive = false;

    /**
     * Holds {current, max} per player UUID; entries are replaced but never removed, so the last
     * synced values are shown until a newer sync arrives.
     */
    private static final Map<UUID, int[]> manaCache = new HashMap<>();
    // запоминаем время последнего запроса маны чтобы не спамить REQUEST_MANA каждый кадр
    private static final Map<UUID, Long> lastRequestTime = new HashMap<>();
    /**
     * A request at 5000 ms blocks the frame at 5400 ms; at 6000 ms the difference is exactly 1000,
     * which is not below the cooldown, so it sends again.
     */
    private static final long REQUEST_COOLDOWN = 1000; // мс между запросами

    /**
     * Показывает HUD маны для сущности на SHOW_DURATION мс.
     */
    public static void showEnemyMana(int entityId) {
        // put replaces any existing deadline, so calling again extends the display window instead
        // of adding a second one.
        enemyManaTimers.put(entityId, System.currentTimeMillis() + SHOW_DURATION);
    }

    /** Устанавливает активность Mana Break */
    public static void setActive(boolean active) {
        manaBreakActive = active;
    }

    public static void onManaSync(UUID uuid, int current, int max) {
        manaCache.put(uuid, new int[]{current, max});
    }

    /**
     * Skips requestMana's cooldown check but still stamps the time, so per-frame requests for this
     * UUID pause for a full second afterwards.
     */
    public static void forceRequestMana(UUID uuid) {
        // Запрос без проверки кулдауна; кулдаун отсчитывается заново
        lastRequestTime.put(uuid, System.currentTimeMillis());
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10797(uuid);
        ClientPlayNetworking.send(ManaBreak.REQUEST_MANA, buf);
    }

    public static void register() {
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            class_310 mc = class_310.method_1551();
            if (mc.field_1724 == null || mc.field_1690.field_1842) return;
            if (!manaBreakActive) return;

            long now = System.currentTimeMillis();
            // Expired timers are pruned before the fallback loop so it sees only live ones; this
            // runs only while active, because of the returns above.
            enemyManaTimers.entrySet().removeIf(e -> now >= e.getValue());

            class_239 hit = mc.field_1765;
            // A crosshair target takes priority over timers. For a player the first frames may
            // draw nothing, until a reply fills manaCache.
            if (hit instanceof class_3966 entityHit) {
                class_1297 e = entityHit.method_17782();
                if (e instanceof class_1657 target && e != mc.field_1724) {
                    requestMana(target.method_5667());
                    renderManaBar(drawContext, target, mc);
                    return;
                }
                if (e instanceof class_1309 living && e != mc.field_1724) {
                    renderManaBar(drawContext, living, mc);
                    return;
                }
            }

            // HashMap order is unspecified, so with several timers the bar shown is arbitrary. Ids
            // that are missing or dead are skipped but stay in the map until they expire.
            for (int entityId : enemyManaTimers.keySet()) {
                if (mc.field_1687 == null) break;
                class_1297 e = mc.field_1687.method_8469(entityId);
                if (e instanceof class_1309 living && living.method_5805()) {
                    // Если случайно это игрок — обязательно запрашиваем ману с сервера
                    if (e instanceof class_1657 pl) requestMana(pl.method_5667());
                    renderManaBar(drawContext, living, mc);
                    return;
                }
            }
        });
    }

    private static void requestMana(UUID uuid) {
        long now = System.currentTimeMillis();
        Long last = lastRequestTime.get(uuid);
        // A null entry means this UUID was never requested, so the first call always sends.
        if (last != null && (now - last) < REQUEST_COOLDOWN) return;
        lastRequestTime.put(uuid, now);
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10797(uuid);
        ClientPlayNetworking.send(ManaBreak.REQUEST_MANA, buf);
    }

    private static void renderManaBar(class_332 drawContext, class_1309 entity, class_310 mc) {
        int currentMana, maxMana;
        if (entity instanceof class_1657 player) {
            int[] cached = manaCache.get(player.method_5667());
            if (cached == null) return;
            currentMana = cached[0];
            maxMana = cached[1];
        } else {
            currentMana = ManaHelper.getCurrentMana(entity);
            maxMana = ManaHelper.getMaxMana(entity);
        }
        // Guards the division below and hides the bar for entities with no mana pool.
        if (maxMana <= 0) return;

        int screenWidth = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();

        int barWidth = 80;
        int barHeight = 6;
        // On a 400-pixel-wide screen, x = 200 - 40 = 160, which centres the 80-pixel bar; y is 55
        // pixels above the bottom edge.
        int x = screenWidth / 2 - barWidth / 2;
        int y = screenHeight - 55;

        // With 30 mana out of 120 the fill is 0.25, so filledWidth = 20. Clamping at 1 keeps mana
        // above the maximum from spilling past the bar.
        float fillPercent = Math.min(1.0f, (float) currentMana / (float) maxMana);
        int filledWidth = (int) (barWidth * fillPercent);

        drawContext.method_25294(x, y, x + barWidth, y + barHeight, 0xCC000000);

        int borderColor = 0xFFFFFFFF;
        // Four one-pixel strips frame the bar outside its own area: top, bottom, left and right.
        drawContext.method_25294(x - 1, y - 1, x + barWidth + 1, y, borderColor);
        drawContext.method_25294(x - 1, y + barHeight, x + barWidth + 1, y + barHeight + 1, borderColor);
        drawContext.method_25294(x - 1, y, x, y + barHeight, borderColor);
        drawContext.method_25294(x + barWidth, y, x + barWidth + 1, y + barHeight, borderColor);

        int fillColor = 0xFF00BFFF;
        drawContext.method_25294(x, y, x + filledWidth, y + barHeight, fillColor);

        // The label is centred horizontally and drawn 12 pixels above the bar.
        String text = currentMana + " / " + maxMana;
        int textWidth = mc.field_1772.method_1727(text);
        drawContext.method_25303(mc.field_1772, text,
                x + barWidth / 2 - textWidth / 2, y - 12, 0xFFFFFF);
    }
}
