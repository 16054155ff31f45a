// Stand-in for playerAnimator's PlayerAnimationAccess: each client player's animation stack.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.class_742;

public class PlayerAnimationAccess {
    private static final Map<class_742, AnimationStack> stacks = new WeakHashMap<>();

    public static AnimationStack getPlayerAnimLayer(class_742 player) {
        return stacks.computeIfAbsent(player, p -> new AnimationStack());
    }
}
