/*
 * Registers /manavoid for sources with permission level 2, taking a caster player and a victim
 * entity. Damage equals the victim's missing mana times DAMAGE_MULTIPLIER. The damage and a short
 * stun go to every living entity in a box around the victim, except the caster. Targets are
 * captured at once and the sound, animation and particle broadcast go out immediately. A
 * background thread then waits 300 ms and hands the damage back to the server thread through
 * execute. The local particle effect runs its own thread, which schedules twelve shrinking-ring
 * frames and a final burst on the server thread.
 */
package com.ixnoza;

import com.ixnoza.util.ManaHelper;
import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

public class ManaVoidCommand {

    /**
     * Grows the victim's bounding box by 5 blocks on every side, so the area is a box and reaches
     * farther along the diagonals than along the axes.
     */
    private static final double AOE_RADIUS = 5.0;
    /**
     * Each missing mana point becomes one point of damage.
     */
    private static final float DAMAGE_MULTIPLIER = 1.0f;

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("manavoid")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("caster", class_2186.method_9305())
                        .then(class_2170.method_9244("victim", class_2186.method_9309())
                                .executes(ctx -> {
                                    // A victim that is not a living entity returns 0 and nothing
                                    // happens.
                                    class_3222 caster = class_2186.method_9315(ctx, "caster");
                                    class_1297 victimEntity = class_2186.method_9313(ctx, "victim");
                                    if (!(victimEntity instanceof class_1309 victim)) return 0;
                                    return castManaVoid(caster, victim);
                                }))));
    }

    private static int castManaVoid(class_3222 caster, class_1309 victim) {
        // Cast to the server world, since the command runs on the server.
        class_3218 world = (class_3218) victim.method_37908();
        class_243 victimPos  = victim.method_19538();

        int maxMana = ManaHelper.getMaxMana(victim);
        int curMana = ManaHelper.getCurrentMana(victim);
        // With max 100 and current 30, 70 points are missing, giving 70 damage. If current is
        // above max this clamps to 0, so only the stun is applied.
        float missingMana = Math.max(0, maxMana - curMana);
        final float finalDamage = missingMana * DAMAGE_MULTIPLIER;

        // Список целей снимаем сразу, до задержки
        List<class_1309> entitiesInRange = world.method_8390(
                class_1309.class,
                victim.method_5829().method_1014(AOE_RADIUS),
                class_1309::method_5805
        );

        // 1. Анимация замаха
        ManaBreak.sendAnimationToAll(caster, "manavoid");
        // Played at the victim's block position, at volume 0.4 and pitch 1.0.
        world.method_8396(null, victim.method_24515(), ManaBreakSounds.MANA_VOID,
                class_3419.field_15248, 0.4f, 1.0f);

        // 2. Эффект частиц
        ManaBreak.sendManaVoidEffectToAll(world, victimPos);
        // Particles are sent to players by packet and are also spawned through the server world.
        spawnManaVoidEffect(world, victimPos);

        // 3. Урон и стан — через 300 мс
        new Thread(() -> {
            // An interrupt only cuts the wait short; damage is still scheduled.
            try { Thread.sleep(300); } catch (InterruptedException ignored) {}
            // Moves entity changes back onto the server thread instead of the sleeping background
            // thread.
            world.method_8503().execute(() -> {
                for (class_1309 e : entitiesInRange) {
                    // The victim itself is in the box and is hit; the caster is skipped only when
                    // inside the area.
                    if (e == caster) continue;
                    // The stun lasts 10 ticks at amplifier 0.
                    e.method_6092(new class_1293(
                            ManaBreak.ManaBreakEffects.MANA_VOID_STUN, 10, 0, false, true, true));
                    if (finalDamage > 0) {
                        e.method_5643(world.method_48963().method_48831(), finalDamage);
                    }
                }
            });
        }).start();

        // Returns success at once, before the delayed damage lands.
        return 1;
    }

    // Частицы стягиваются к центру, затем финальный взрыв
    private static void spawnManaVoidEffect(class_3218 world, class_243 pos) {
        new Thread(() -> {
            for (int tick = 0; tick < 12; tick++) {
                final int ct = tick;
                world.method_8503().execute(() -> {
                    // Кольцо сужается, плотность растёт
                    double radius = 4.0 - (ct / 12.0f) * 3.5;
                    int particles = 15 + ct * 4;
                    for (int i = 0; i < particles; i++) {
                        // Random angles pick a direction on a sphere, and r adds up to one block
                        // of jitter outward.
                        double theta = Math.random() * Math.PI * 2;
                        double phi   = Math.random() * Math.PI - Math.PI / 2;
                        double r = radius + Math.random();
                        double ox = Math.cos(theta) * Math.cos(phi) * r;
                        double oy = Math.sin(phi) * r;
                        double oz = Math.sin(theta) * Math.cos(phi) * r;
                        double s = 0.8;
                        // A count of 0 makes the three offsets act as a direction. Each particle
                        // points back toward the centre (-ox/r, -oy/r, -oz/r) scaled by 0.8.
                        world.method_14199(class_2398.field_11249,
                                pos.field_1352 + ox, pos.field_1351 + 1.5 + oy, pos.field_1350 + oz,
                                0, -ox/r*s, -oy/r*s, -oz/r*s, 0.02);
                    }
                });
                // Twelve frames 25 ms apart take about 300 ms, the same as the damage delay.
                try { Thread.sleep(25); } catch (InterruptedException ignored) {}
            }
            // Финальный взрыв
            world.method_8503().execute(() -> {
                // Ядро вспышки
                for (int i = 0; i < 30; i++) {
                    // Thirty particles scattered within 0.15 blocks of a point 1.5 blocks above
                    // the position.
                    world.method_14199(class_2398.field_17909,
                            pos.field_1352 + (Math.random()-0.5)*0.3,
                            pos.field_1351 + 1.5 + (Math.random()-0.5)*0.3,
                            pos.field_1350 + (Math.random()-0.5)*0.3,
                            0, 0, 0, 0, 0);
                }
                // Частицы разлетаются сферой
                for (int i = 0; i < 150; i++) {
                    double theta = Math.random() * Math.PI * 2;
                    double phi   = Math.random() * Math.PI - Math.PI/2;
                    // Outward directions are scaled between 1 and 6 for the 150-particle spherical
                    // burst.
                    double speed = 1.0 + Math.random() * 5.0;
                    world.method_14199(class_2398.field_11249,
                            pos.field_1352, pos.field_1351 + 1.5, pos.field_1350,
                            0,
                            Math.cos(theta)*Math.cos(phi)*speed,
                            Math.sin(phi)*speed,
                            Math.sin(theta)*Math.cos(phi)*speed,
                            0.03);
                }
                // Дополнительные частицы поверх
                for (int i = 0; i < 50; i++) {
                    double theta = Math.random() * Math.PI * 2;
                    double phi   = Math.random() * Math.PI - Math.PI/2;
                    // Fifty more particles fly outward, scaled between 0.5 and 3.5, with a final
                    // speed argument of 0.
                    double speed = 0.5 + Math.random() * 3.0;
                    world.method_14199(class_2398.field_28013,
                            pos.field_1352, pos.field_1351 + 1.5, pos.field_1350,
                            0,
                            Math.cos(theta)*Math.cos(phi)*speed,
                            Math.sin(phi)*speed,
                            Math.sin(theta)*Math.cos(phi)*speed,
                            0);
                }
            });
        }).start();
    }
}
