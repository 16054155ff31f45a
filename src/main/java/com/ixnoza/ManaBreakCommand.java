/*
 * Adds /manabreak on|off with an optional target player, limited to permission level 2. Without a
 * target it acts on the executing player, which fails for sources that are not players.
 * setManaBreak changes the flag in ManaBreak's active map and, only when the state actually
 * changes, sends the new value to that player's HUD.
 */
package com.ixnoza;

import com.mojang.brigadier.CommandDispatcher;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

public class ManaBreakCommand {
   public static void register(CommandDispatcher<class_2168> dispatcher) {
      dispatcher.register(
            class_2170.method_9247("manabreak").requires(source -> source.method_9259(2))
                  .then(class_2170.method_9247("on").executes(ctx -> setManaBreak(ctx.getSource(), ctx.getSource().method_9207(), true))
                        .then(class_2170.method_9244("target", class_2186.method_9305()).requires(source -> source.method_9259(2))
                              .executes(ctx -> setManaBreak(ctx.getSource(), class_2186.method_9315(ctx, "target"), true))))
                  .then(class_2170.method_9247("off").executes(ctx -> setManaBreak(ctx.getSource(), ctx.getSource().method_9207(), false))
                        .then(class_2170.method_9244("target", class_2186.method_9305()).requires(source -> source.method_9259(2))
                              .executes(ctx -> setManaBreak(ctx.getSource(), class_2186.method_9315(ctx, "target"), false))))
      );
   }

   /**
    * Returns 1 in every case, so repeating on or off still counts as success.
    */
   private static int setManaBreak(class_2168 source, class_3222 player, boolean enable) {
      boolean isActive = ManaBreak.isManaBreakActive(player);
      // A repeat sends no packet and leaves the stored world path as it was.
      if (enable && isActive) return 1;
      if (!enable && !isActive) return 1;
      ManaBreak.setManaBreakActive(player, enable);

      class_2540 buf = new class_2540(Unpooled.buffer());
      buf.writeBoolean(enable);
      // Only the affected player is told, not the player who ran the command.
      ServerPlayNetworking.send(player, ManaBreak.MANA_BREAK_STATE_SYNC, buf);
      return 1;
   }
}
