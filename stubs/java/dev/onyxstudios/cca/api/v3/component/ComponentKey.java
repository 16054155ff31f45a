// Stand-in for Cardinal Components' ComponentKey: an entity's component, and its sync to the client copy via NBT.
package dev.onyxstudios.cca.api.v3.component;

import java.util.function.Function;
import net.minecraft.class_1297;
import net.minecraft.class_2487;
import net.minecraft.class_310;

public class ComponentKey<C> {
    public Function<class_1297, C> factory = entity -> null;

    @SuppressWarnings("unchecked")
    public C get(class_1297 entity) {
        return (C) entity.components.computeIfAbsent(this, key -> factory.apply(entity));
    }

    /**
     * Copies the NBT straight into the client-world entity with the same id, instead of sending a
     * sync packet.
     */
    public void sync(class_1297 entity) {
        class_310 client = class_310.method_1551();
        if (entity.method_37908().field_9236 || client.field_1687 == null) return;
        class_1297 copy = client.field_1687.method_8469(entity.method_5628());
        if (copy == null) return;
        class_2487 tag = new class_2487();
        ((ComponentV3) get(entity)).writeToNbt(tag);
        ((ComponentV3) get(copy)).readFromNbt(tag);
    }
}
