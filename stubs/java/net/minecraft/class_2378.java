// Stand-in for Minecraft's Registry (class_2378): values kept under their identifiers.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> values = new HashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        // A duplicate id silently replaces the value; Minecraft's registry rejects it.
        registry.values.put(id, value);
        return value;
    }

    public T method_10223(class_2960 id) {
        return values.get(id);
    }

    public class_2960 method_10221(T value) {
        for (Map.Entry<class_2960, T> entry : values.entrySet()) {
            if (entry.getValue() == value) return entry.getKey();
        }
        return null;
    }
}
