// Stand-in for Cardinal Components' EntityComponentFactoryRegistry: a factory for the entities of a class.
package dev.onyxstudios.cca.api.v3.entity;

import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import java.util.function.Function;
import net.minecraft.class_1297;

public class EntityComponentFactoryRegistry {
    public <C, E extends class_1297> void registerFor(Class<E> target, ComponentKey<C> key,
            Function<E, ? extends C> factory) {
        // Replaces the key's one factory; Cardinal Components keeps one per entity class.
        key.factory = entity -> target.isInstance(entity) ? factory.apply(target.cast(entity)) : null;
    }
}
