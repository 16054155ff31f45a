// Stand-in for Minecraft's PlayerEntity (class_1657): attack, attack cooldown and hunger; no static initializer.
package net.minecraft;

import java.util.UUID;

public class class_1657 extends class_1309 {
    private final class_1702 hunger = new class_1702();
    private int ticksSinceAttack;

    public class_1657(class_1937 world, String name, UUID uuid) {
        super(world, name, uuid, 20);
    }

    public void method_7324(class_1297 target) {
        float progress = method_7261(0.5f);
        if (target instanceof class_1309 living) {
            living.method_5643(method_48923().method_48802(this),
                    mainHand.method_7909().damage * (0.2f + progress * progress * 0.8f));
        }
        ticksSinceAttack = 0;
    }

    /**
     * Cooldown is fixed at 12.5 ticks, as for attack speed 1.6, unlike Minecraft, which derives it
     * from the attack speed attribute.
     */
    public float method_7261(float baseTime) {
        return Math.min(1, (ticksSinceAttack + baseTime) / 12.5f);
    }

    public class_1702 method_7344() {
        return hunger;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        ticksSinceAttack++;
    }
}
