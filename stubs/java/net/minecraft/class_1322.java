// Stand-in for Minecraft's EntityAttributeModifier (class_1322); MULTIPLY_TOTAL is its only operation here.
package net.minecraft;

import java.util.UUID;

public class class_1322 {
    public final UUID id;
    public final double value;

    public class_1322(UUID id, String name, double value, class_1323 operation) {
        this.id = id;
        this.value = value;
    }

    public enum class_1323 {
        field_6331
    }
}
