/*
 * A harmful-category stun. By answering true for every duration and amplifier, it gets an update
 * each tick, and that update zeroes the entity's velocity.
 */
package com.ixnoza.effect;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_4081;

public class ManaVoidStunEffect extends class_1291 {
    public ManaVoidStunEffect() {
        super(class_4081.field_18272, 0x1A1A8C);
    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        return true;
    }

    // Оглушение: каждый тик останавливаем движение
    @Override
    public void method_5572(class_1309 entity, int amplifier) {
        entity.method_18800(0, 0, 0);
    }
}
