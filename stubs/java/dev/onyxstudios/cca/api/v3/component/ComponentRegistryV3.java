// Stand-in for Cardinal Components' ComponentRegistryV3: one key per identifier.
package dev.onyxstudios.cca.api.v3.component;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_2960;

public class ComponentRegistryV3 {
    public static final ComponentRegistryV3 INSTANCE = new ComponentRegistryV3();
    public final Map<class_2960, ComponentKey<?>> keys = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <C> ComponentKey<C> getOrCreate(class_2960 id, Class<C> type) {
        // The type is ignored, unlike Cardinal Components, which rejects reusing an id with
        // another type.
        return (ComponentKey<C>) keys.computeIfAbsent(id, key -> new ComponentKey<C>());
    }
}
