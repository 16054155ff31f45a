/*
 * Adds an operator-only /blink command that moves the player who runs it about 15 blocks along
 * their look direction. It first probes upward from the aimed point for a spot where the player's
 * box is clear at the feet and again 1.8 blocks higher. If none is found, it probes downward for a
 * clear spot that has a solid block within about five blocks below it. If that also fails, the
 * player stays where they are. The animation is broadcast at once, while the move, velocity reset,
 * particles, sound and status effect run 300 ms later on the server thread.
 */
package com.ixnoza;

import com.mojang.brigadier.CommandDispatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

import org.joml.Vector3f;

public class BlinkCommand {
   /**
    * Maps a player UUID to the wall-clock millisecond time when their blink buff ends; each cast
    * that reaches the teleport step overwrites the earlier value.
    */
   public static final Map<UUID, Long> blinkBuffs = new HashMap<>();
   /**
    * 5000 ms matches the 100-tick status effect applied after the teleport, at 20 ticks per
    * second.
    */
   public static final int BUFF_DURATION_MS = 5000;

   public static void register(CommandDispatcher<class_2168> dispatcher) {
      // Permission level 2 limits the command to operators.
      dispatcher.register(class_2170.method_9247("blink")
            .requires(source -> source.method_9259(2))
            .executes(ctx -> blink(ctx.getSource())));
   }

   private static boolean isSolidBlock(class_3222 player, class_243 pos) {
      // Flooring each coordinate picks the containing block, so (1.7, -0.2, 3.0) checks block (1,
      // -1, 3); a plain int cast would round -0.2 toward zero instead.
      class_2338 bp = new class_2338(
            (int) Math.floor(pos.field_1352),
            (int) Math.floor(pos.field_1351),
            (int) Math.floor(pos.field_1350));
      return player.method_37908().method_8320(bp).method_26234(player.method_37908(), bp);
   }

   private static int blink(class_2168 source) {
      // Returns 0 for sources that are not players, such as the console, so nothing below runs
      // without a player.
      if (!source.method_43737())
         return 0;
      class_3222 player = source.method_44023();
      if (player == null)
         return 0;

      double distance = 15.0;
      class_243 lookVec = player.method_5720();
      // The look vector has length 1, so the target is exactly 15 blocks away; looking straight
      // down puts it 15 blocks below the feet.
      class_243 targetPos = player.method_19538().method_1031(
            lookVec.field_1352 * distance,
            lookVec.field_1351 * distance,
            lookVec.field_1350 * distance);
      class_243 finalPos = null;

      // 1) Попытаться найти свободное место выше targetPos
      for (int up = 0; up <= 30; up++) {
         // Samples 31 heights from 0 to 7.5 blocks above the target in 0.25 steps; the first clear
         // one wins, so the lowest free spot is chosen.
         class_243 checkPos = targetPos.method_1031(0, up * 0.25, 0);
         if (!isBlockColliding(player, checkPos) && !isBlockColliding(player, checkPos.method_1031(0, 1.8, 0))) {
            finalPos = checkPos;
            break;
         }
      }

      // 2) Если не найдено, ищем место на земле вниз от targetPos
      if (finalPos == null) {
         // Samples 40 heights from 0.25 to 10 blocks below the target, again taking the first
         // match.
         for (int down = 1; down <= 40; down++) {
            class_243 checkPos = targetPos.method_1023(0, down * 0.25, 0);
            if (!isBlockColliding(player, checkPos) && !isBlockColliding(player, checkPos.method_1031(0, 1.8, 0))) {
               // Проверим, что под игроком есть хотя бы блок
               boolean hasGround = false;
               for (int g = 0; g <= 20; g++) {
                  // Ground is searched from 0.1 to 5.1 blocks below the candidate in 21 steps, so
                  // a clear spot up to about five blocks over a solid block still counts.
                  if (isSolidBlock(player, checkPos.method_1023(0, 0.1 + g * 0.25, 0))) {
                     hasGround = true;
                     break;
                  }
               }
               if (hasGround) {
                  finalPos = checkPos;
                  break;
               }
            }
         }
      }

      // 3) Если вообще не нашли безопасное место, остаёмся на текущей позиции
      if (finalPos == null) {
         // With no spot found, the teleport still goes to the current position, so the sound,
         // particles and buff are applied anyway.
         finalPos = player.method_19538();
      }

      // Телепортацию выполняем через 0.3 секунды
      ManaBreak.sendAnimationToAll(player, "blink");
      final class_243 teleportPos = finalPos;
      // A separate thread waits the 300 ms so the command returns at once; an interrupt only ends
      // the wait early.
      new Thread(() -> {
         try {
            Thread.sleep(300);
         } catch (InterruptedException ignored) {
         }
         // World and player changes are handed back to the server's executor so they run on the
         // main thread rather than this helper thread.
         player.field_13995.execute(() -> {
            player.method_5859(teleportPos.field_1352, teleportPos.field_1351, teleportPos.field_1350);
            // Сброс скорости и falldamage
            player.method_18800(0, 0, 0);
            // Clearing fall distance stops a fall that began before the blink from causing damage
            // on landing.
            player.field_6017 = 0f;
            // Partikle и звук
            spawnBlinkParticles(player);
            // A null player argument plays the sound to everyone nearby, including the caster, at
            // volume 0.4 and normal pitch.
            player.method_37908().method_8396(null, player.method_24515(),
                  ManaBreakSounds.BLINK,
                  class_3419.field_15248, 0.4f, 1.0f);
            // Добавляем баф
            player.method_6092(new class_1293(
                  ManaBreak.ManaBreakEffects.BLINK_BUFF,
                  100,
                  0,
                  false, false, true));
         });
      }).start();
      // The expiry is counted from the cast, so it ends about 300 ms before the effect added after
      // the teleport.
      blinkBuffs.put(player.method_5667(), System.currentTimeMillis() + BUFF_DURATION_MS);
      // Returns 1 even when no free spot was found and the player stays in place.
      return 1;
   }

   // Вспомогательный метод для спавна частиц
   private static void spawnBlinkParticles(class_3222 player) {
      for (int i = 0; i < 20; i++) {
         // Horizontal offsets fall in [-0.75, 0.75) and vertical ones in [0, 2), so the 20 dust
         // particles fill a column around the body.
         double offsetX = (player.method_6051().method_43058() - 0.5) * 1.5;
         double offsetY = player.method_6051().method_43058() * 2.0;
         double offsetZ = (player.method_6051().method_43058() - 0.5) * 1.5;
         player.method_37908().method_8406(
               new class_2390(new Vector3f(0.3f, 0.0f, 1.0f), 1.0f),
               player.method_23317() + offsetX,
               player.method_23318() + offsetY,
               player.method_23321() + offsetZ,
               0, 0, 0);
      }
   }

   /**
    * Tests the eight corners of the player's box: dx and dz take -w and +w, and dy takes 0 and h.
    * It returns true at the first corner inside a solid block; for a 0.6 by 1.8 box the corners
    * sit 0.3 to each side, at the feet and at 1.8 above them.
    */
   private static boolean isBlockColliding(class_3222 player, class_243 pos) {
      double w = player.method_17681() / 2.0;
      double h = player.method_17682();

      for (double dx = -w; dx <= w; dx += w * 2) {
         for (double dz = -w; dz <= w; dz += w * 2) {
            for (double dy = 0; dy <= h; dy += h) {
               class_2338 checkPos = new class_2338(
                     (int) Math.floor(pos.field_1352 + dx),
                     (int) Math.floor(pos.field_1351 + dy),
                     (int) Math.floor(pos.field_1350 + dz));
               if (player.method_37908().method_8320(checkPos).method_26234(player.method_37908(), checkPos)) {
                  return true;
               }
            }
         }
      }
      return false;
   }

}
