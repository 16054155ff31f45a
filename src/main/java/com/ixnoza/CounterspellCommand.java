/*
 * Adds an operator-only /counterspellanim <target> command. For the chosen online player it
 * broadcasts the "counterspell" animation, plays the counterspell sound at their block and tells
 * every client to show the counterspell effect on them.
 */
package com.ixnoza;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

public class CounterspellCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("counterspellanim")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("target", class_2186.method_9305())
                        .executes(ctx -> {
                            // The player selector must resolve to exactly one player, or the
                            // command fails before cast runs.
                            class_3222 target = class_2186.method_9315(ctx, "target");
                            return cast(target);
                        })));
    }

    private static int cast(class_3222 target) {
        ManaBreak.sendAnimationToAll(target, "counterspell");
        target.method_37908().method_8396(null, target.method_24515(),
                ManaBreakSounds.COUNTERSPELL,
                class_3419.field_15248, 0.4f, 1.0f);
        // Only the target's UUID is sent; each client finds the entity itself.
        ManaBreak.sendCounterspellEffect(target);
        return 1;
    }
}
