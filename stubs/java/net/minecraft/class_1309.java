// Stand-in for Minecraft's LivingEntity (class_1309): health, status effects, attributes and a held item.
package net.minecraft;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_1309 extends class_1297 {
    public final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1320, class_1324> attributes = new HashMap<>();
    private final float maxHealth;
    public float health;
    public class_1799 mainHand = new class_1799(new class_1792(1));

    public class_1309(class_1937 world, String name, UUID uuid, float maxHealth) {
        super(world, name, uuid);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public float method_6063() {
        return maxHealth;
    }

    public boolean method_5805() {
        return health > 0;
    }

    public boolean method_5643(class_1282 source, float amount) {
        // Rejects every hit while field_6008 is above 10 and ignores armor, unlike Minecraft,
        // where a stronger hit in that window still deals the difference.
        if (field_6008 > 10 || !method_5805()) return false;
        health = Math.max(0, health - amount);
        field_6008 = 20;
        return true;
    }

    public boolean method_6092(class_1293 effect) {
        effects.put(effect.effect, effect);
        return true;
    }

    public boolean method_6016(class_1291 effect) {
        return effects.remove(effect) != null;
    }

    public boolean method_6059(class_1291 effect) {
        return effects.containsKey(effect);
    }

    public class_1324 method_5996(class_1320 attribute) {
        return attributes.computeIfAbsent(attribute, class_1324::new);
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    /**
     * Always lifts and ignores knockback resistance, unlike Minecraft, which lifts only an entity
     * on the ground.
     */
    public void method_6005(double strength, double x, double z) {
        if (strength <= 0) return;
        double length = Math.sqrt(x * x + z * z);
        class_243 v = method_18798();
        method_18800(v.field_1352 / 2 - x / length * strength, Math.min(0.4, v.field_1351 / 2 + strength),
                v.field_1350 / 2 - z / length * strength);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6008 > 0) field_6008--;
        for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext();) {
            class_1293 instance = it.next();
            if (instance.effect.method_5552(instance.duration, instance.amplifier)) {
                instance.effect.method_5572(this, instance.amplifier);
            }
            if (--instance.duration <= 0) it.remove();
        }
    }
}
