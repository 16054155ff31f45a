// Stand-in for Minecraft's EntityAttributeInstance (class_1324): the base value with its modifiers applied.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_1324 {
    private final Map<UUID, class_1322> modifiers = new HashMap<>();
    private final double base;

    public class_1324(class_1320 attribute) {
        this.base = attribute.defaultValue;
    }

    public void method_6200(UUID id) {
        modifiers.remove(id);
    }

    public void method_26835(class_1322 modifier) {
        // A modifier with the same id replaces the old one, unlike Minecraft, which throws.
        modifiers.put(modifier.id, modifier);
    }

    public double method_6194() {
        double value = base;
        for (class_1322 modifier : modifiers.values()) value *= 1 + modifier.value;
        return value;
    }
}
