/*
 * A hit still to be dealt, holding its target, the server player behind it, the amount, and a
 * phase counter that starts at 0.
 */
package com.ixnoza.util;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

public class PendingDamage {
    public final class_1309 target;
    public final class_3222 attacker;
    public final float damage;
    public int phase = 0;

    public PendingDamage(class_1309 target, class_3222 attacker, float damage) {
        this.target = target;
        this.attacker = attacker;
        this.damage = damage;
    }
}
