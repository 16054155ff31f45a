// Stand-in for the Dotamod API's ManaAPI: a server player's mana, kept in his Dotamod component.
package com.dotamod.api;

import com.dotamod.api.component.DotamodComponents;
import net.minecraft.class_3222;

public class ManaAPI {
    public static int getCurrentMana(class_3222 player) {
        return DotamodComponents.PLAYER_DATA.get(player).getCurrentMana();
    }

    public static int getMaxMana(class_3222 player) {
        return DotamodComponents.PLAYER_DATA.get(player).getMaxMana();
    }

    public static void setCurrentMana(class_3222 player, int mana) {
        DotamodComponents.PLAYER_DATA.get(player).setCurrentMana(mana);
    }
}
