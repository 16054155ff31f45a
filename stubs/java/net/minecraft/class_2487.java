// Stand-in for Minecraft's NbtCompound (class_2487).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
    private final Map<String, Object> values = new HashMap<>();

    public int method_10550(String key) {
        // A boolean under the key throws here, unlike Minecraft.
        return (Integer) values.getOrDefault(key, 0);
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public boolean method_10577(String key) {
        return (Boolean) values.getOrDefault(key, false);
    }

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }
}
