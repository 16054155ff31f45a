// Stand-in for Minecraft's Box (class_238): an axis-aligned box.
package net.minecraft;

public class class_238 {
    private final class_243 min;
    private final class_243 max;

    /**
     * Keeps corners as given; Minecraft's Box sorts each axis.
     */
    public class_238(class_243 min, class_243 max) {
        this.min = min;
        this.max = max;
    }

    public class_238 method_1014(double d) {
        return new class_238(min.method_1023(d, d, d), max.method_1031(d, d, d));
    }

    public boolean method_994(class_238 o) {
        return min.field_1352 < o.max.field_1352 && max.field_1352 > o.min.field_1352
                && min.field_1351 < o.max.field_1351 && max.field_1351 > o.min.field_1351
                && min.field_1350 < o.max.field_1350 && max.field_1350 > o.min.field_1350;
    }
}
