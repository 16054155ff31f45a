// Stand-in for the Dotamod API's DotamodComponents: its component on every player.
package com.dotamod.api.component;

import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.api.v3.component.ComponentRegistryV3;
import dev.onyxstudios.cca.api.v3.entity.EntityComponentFactoryRegistry;
import net.minecraft.class_1657;
import net.minecraft.class_2960;

public class DotamodComponents {
    public static final ComponentKey<DotamodPlayerComponent> PLAYER_DATA = ComponentRegistryV3.INSTANCE
            .getOrCreate(new class_2960("dotamod", "player_data"), DotamodPlayerComponent.class);

    static {
        new EntityComponentFactoryRegistry().registerFor(class_1657.class, PLAYER_DATA, p -> new DotamodPlayerComponent());
    }
}
