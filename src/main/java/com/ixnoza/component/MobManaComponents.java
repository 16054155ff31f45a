/*
 * Creates the ixnoza:mob_mana component key and attaches a MobManaComponentImpl to every living
 * entity, players included. The implementation calls sync on this same key after each change, so
 * the key must exist before any component ticks.
 */
package com.ixnoza.component;

import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.api.v3.component.ComponentRegistryV3;
import dev.onyxstudios.cca.api.v3.entity.EntityComponentFactoryRegistry;
import dev.onyxstudios.cca.api.v3.entity.EntityComponentInitializer;

import net.minecraft.class_1309;
import net.minecraft.class_2960;

public class MobManaComponents implements EntityComponentInitializer {

    public static final ComponentKey<MobManaComponent> MOB_MANA =
            ComponentRegistryV3.INSTANCE.getOrCreate(new class_2960("ixnoza", "mob_mana"), MobManaComponent.class);

    @Override
    public void registerEntityComponentFactories(EntityComponentFactoryRegistry registry) {
        registry.registerFor(class_1309.class, MOB_MANA, MobManaComponentImpl::new);
    }
}
