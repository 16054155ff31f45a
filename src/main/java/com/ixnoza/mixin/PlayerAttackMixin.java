/*
 * Hooks the player's attack and tick on the server to run a mana-burn strike. When Mana Break is
 * active and a near-full-charge sword or axe hit lands on a living target, the attack hook burns
 * part of the target's mana (and a victim player's saturation and food), plays a sound, spawns
 * particles, sends the target's mana to the attacker and slows the target by how much mana is
 * left. It then queues bonus damage. The tick hook deals that damage two ticks later, runs
 * food-regen blocking and lifts expired slows. Both hooks share static maps, one keyed by attacker
 * UUID and one by entity network id.
 */
package com.ixnoza.mixin;

import com.ixnoza.BlinkCommand;
import com.ixnoza.FoodRegenBlocker;
import com.ixnoza.ManaBreak;
import com.ixnoza.ManaBreakConfig;
import com.ixnoza.util.ManaHelper;
import com.ixnoza.util.PendingDamage;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1743;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_2398;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerAttackMixin {

    private static final class_2960 MANA_BREAK_SOUND =
            new class_2960("ixnoza", "mana_break");

    private static final UUID MANA_BREAK_SLOW_UUID =
            UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");

    /**
     * Maps target entity id to the world time at which its slow is lifted; it is shared by all
     * players and drained in onTick.
     */
    private static final Map<Integer, Long> slowTimers = new HashMap<>();

    // 跳点挂起：玩家UUID → 砍完后需要在之后的tick补发伤害
    private static final Map<UUID, PendingDamage> pendingDamages = new HashMap<>();

    @Inject(method = "method_7324", at = @At("HEAD"))
    private void onAttack(class_1297 target, CallbackInfo ci) {
        class_1657 self = (class_1657) (Object) this;
        // Client-side copies of the player skip everything; the rest runs only on the logical
        // server.
        if (self.method_37908().field_9236) return;
        if (!(self instanceof class_3222 serverPlayer)) return;
        if (!ManaBreak.isManaBreakActive(serverPlayer)) return;
        if (!(target instanceof class_1309 livingTarget)) return;

        class_1799 weapon = self.method_6047();
        if (!(weapon.method_7909() instanceof class_1829) && !(weapon.method_7909() instanceof class_1743)) return;

        float attackCooldown = self.method_7261(0.5f);
        // Swings below 90% charge are ignored, so spam-clicking never triggers the burn.
        if (attackCooldown < 0.9f) return;

        // 自身被阻断时不触发
        if (ManaBreakConfig.isSelfBlocked(self)) return;

        // 目标蓝量穿刺：免疫值击减速
        boolean targetBurnBlocked = ManaBreakConfig.isTargetBurnBlocked(livingTarget);

        int maxMana = ManaHelper.getMaxMana(livingTarget);
        int currentMana = ManaHelper.getCurrentMana(livingTarget);
        // A target with no mana pool exits before any sound, packet or damage is produced.
        if (maxMana <= 0) return;

        float totalBurned = 0;
        float currentManaAfter = currentMana;
        float burnPct = ManaBreak.MANA_BURN_PERCENT; // 默认 5%

        // 幻影闪现：10%击减
        Long buffEnd = BlinkCommand.blinkBuffs.get(self.method_5667());
        // The buff is stored as an epoch-millisecond end time; an expired entry is ignored here
        // and is removed only when a live buff is consumed.
        boolean isBlinkBuffed = buffEnd != null && System.currentTimeMillis() < buffEnd;
        if (isBlinkBuffed) burnPct = 0.10f;

        // ===== 蓝量击减（穿刺时仅播放音效）=====
        if (currentMana > 0 && !targetBurnBlocked) {
            // With max 30 and 5%, 1.5 rounds up to 2; the blink 10% gives 3. The result is then
            // capped at the mana left, so a target with 1 mana loses 1.
            int burnAmount = (int) Math.ceil(maxMana * burnPct);
            if (burnAmount < 1) burnAmount = 1;
            burnAmount = Math.min(burnAmount, currentMana);

            ManaHelper.setCurrentMana(livingTarget, currentMana - burnAmount);

            totalBurned += burnAmount;
            currentManaAfter = currentMana - burnAmount;

            if (isBlinkBuffed) {
                ManaHelper.blockRegen(livingTarget, 100);
            }
        } else {
            // An empty pool or a blocked burn counts as nothing left. For an empty, unblocked
            // target this still earns the 1-point bonus below.
            currentManaAfter = 0;
        }

        // ===== 音效（始终播放）=====
        livingTarget.method_37908().method_8396(null, livingTarget.method_24515(),
            class_7923.field_41172.method_10223(MANA_BREAK_SOUND),
            class_3419.field_15248, 0.4f, 1.0f);

        // 消耗buff
        if (isBlinkBuffed) {
            BlinkCommand.blinkBuffs.remove(self.method_5667());
        }

        // 玩家目标额外：饥饿值击减（穿刺时跳过）
        if (livingTarget instanceof class_1657 victimPlayer && !targetBurnBlocked) {
            int currentFood = victimPlayer.method_7344().method_7586();
            float currentSaturation = victimPlayer.method_7344().method_7589();
            int maxFood = 20;

            if (currentFood > 0 || currentSaturation > 0) {
                // 20 food × 5% gives 1, and 10% gives 2. Saturation is drained first, and only
                // whole points of it reduce the food burn: with burn 2 and saturation 0.5,
                // saturation falls to 0 and food still loses 2.
                int foodBurnAmount = (int) Math.ceil(maxFood * burnPct);
                if (foodBurnAmount < 1) foodBurnAmount = 1;

                float satBurn = Math.min(foodBurnAmount, currentSaturation);
                victimPlayer.method_7344().method_7581(currentSaturation - satBurn);

                foodBurnAmount -= (int) satBurn;
                int foodBurn = Math.min(foodBurnAmount, currentFood);
                victimPlayer.method_7344().method_7580(currentFood - foodBurn);

                if (isBlinkBuffed) {
                    // The food level left after the burn is passed along.
                    FoodRegenBlocker.block(livingTarget.method_5667(), currentFood - foodBurn);
                }
            }
        }

        // ===== 粒子 =====
        spawnManaBreakParticles(livingTarget, isBlinkBuffed);

        // ===== 应用mana_break（穿刺时跳过）=====
        if (!targetBurnBlocked) {
            // Lasts 100 ticks at amplifier 0, with the ambient, particle and icon flags all off.
            livingTarget.method_6092(new class_1293(ManaBreak.ManaBreakEffects.MANA_BREAK, 100, 0, false, false, false));
        }
        if (isBlinkBuffed) {
            livingTarget.method_6092(new class_1293(ManaBreak.ManaBreakEffects.BLINK_BUFF, 100, 0, false, false, false));
            // The blink status is moved from the attacker to the target, so one buff feeds one
            // strike.
            self.method_6016(ManaBreak.ManaBreakEffects.BLINK_BUFF);
        }

        // ===== 显示目标蓝量（穿刺时仍然显示当前蓝量）=====
        int currentAfter = ManaHelper.getCurrentMana(livingTarget);
        int maxAfter = ManaHelper.getMaxMana(livingTarget);
        // The client must read the fields in this order: entity id, UUID, current mana, max mana.
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.writeInt(livingTarget.method_5628());
        buf.method_10797(livingTarget.method_5667());
        buf.writeInt(currentAfter);
        buf.writeInt(maxAfter);
        ServerPlayNetworking.send(serverPlayer, ManaBreak.SHOW_ENEMY_MANA, buf);

        // ===== 减速（穿刺时跳过）=====
        if (!targetBurnBlocked) {
            applySlow(livingTarget, currentManaAfter, maxMana);
        }

        // ===== 额外伤害（穿刺时跳过）=====
        float bonusDamage = totalBurned * ManaBreak.DAMAGE_PER_MANA;
        // Emptying the pool adds a flat point: burning 2 mana gives 2 × DAMAGE_PER_MANA, plus 1 if
        // nothing is left.
        if (currentManaAfter == 0 && maxMana > 0) {
            bonusDamage += 1.0f;
        }
        if (bonusDamage > 0 && !targetBurnBlocked) {
            // The damage is queued rather than dealt inside the vanilla attack; onTick applies it
            // later. A newer hit by the same attacker overwrites any entry still waiting.
            pendingDamages.put(self.method_5667(), new PendingDamage(livingTarget, serverPlayer, bonusDamage));
        }
    }

    private void applySlow(class_1309 target, float currentMana, float maxMana) {
        class_1324 speedAttr = target.method_5996(class_5134.field_23719);
        if (speedAttr == null) return;

        // Falls back to 100 to avoid dividing by zero; onAttack never passes zero because it
        // returns earlier.
        if (maxMana <= 0) maxMana = 100;
        float manaPercent = currentMana / maxMana;
        // The slow ranges from 0.40 at empty to 0.25 at full. For example, 5 of 20 mana is 0.25 of
        // the pool, giving 0.40 − 0.0375 = 0.3625.
        float slowAmount = 0.40f - (manaPercent * 0.15f);

        // Removing the fixed-UUID modifier first makes repeated hits replace the slow instead of
        // stacking it; the attribute rejects a second modifier with the same UUID.
        speedAttr.method_6200(MANA_BREAK_SLOW_UUID);
        class_1322 modifier = new class_1322(
            MANA_BREAK_SLOW_UUID, "Mana Break slow", -slowAmount,
            class_1322.class_1323.field_6331);
        speedAttr.method_26835(modifier);

        // Each hit pushes the expiry to 20 ticks past the current world time.
        slowTimers.put(target.method_5628(), target.method_37908().method_8510() + 20L);
    }

    @Inject(method = "method_5773", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        class_1657 self = (class_1657) (Object) this;
        if (self.method_37908().field_9236) return;

        // 处理跳点挂起的额外伤害
        PendingDamage pending = pendingDamages.get(self.method_5667());
        if (pending != null) {
            // The entry spans two of the attacker's own ticks, so the bonus lands only while that
            // player keeps ticking.
            if (pending.phase == 0) {
                // 第一tick：重置无敌帧，标记阶段
                pending.target.field_6008 = 0;
                pending.phase = 1;
            } else {
                // 第二tick：无敌已重置，补发伤害
                pending.target.method_5643(
                    pending.attacker.method_48923().method_48802(pending.attacker),
                    pending.damage
                );
                // 保留70%水平速度
                pending.target.method_18799(
                    pending.target.method_18798().method_18805(0.7, 1.0, 0.7)
                );

                pending.target.method_6005(0.0, 0.0, 0.0);

                // The entry is removed only after the damage is dealt, so each queued bonus hits
                // once.
                pendingDamages.remove(self.method_5667());
            }
        }

        // 饥饿值回复阻断tick
        if (self.method_37908() instanceof class_3218 serverLevel) {
            // Runs from every server player's tick, so the blocker is ticked once per online
            // player per game tick.
            FoodRegenBlocker.tick(serverLevel);
        }

        // 减速恢复
        long currentTick = self.method_37908().method_8510();
        // Every player scans the shared map; the first one to tick at or past an expiry lifts that
        // slow.
        Iterator<Map.Entry<Integer, Long>> it = slowTimers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Long> entry = it.next();
            if (currentTick >= entry.getValue()) {
                class_1297 entity = null;
                // Only the id is stored, so every loaded world is searched. If no living entity
                // with that id is found, the entry is still dropped.
                for (class_3218 world : self.method_5682().method_3738()) {
                    entity = world.method_8469(entry.getKey());
                    if (entity != null) break;
                }
                if (entity instanceof class_1309 living) {
                    class_1324 attr = living.method_5996(class_5134.field_23719);
                    if (attr != null) {
                        attr.method_6200(MANA_BREAK_SLOW_UUID);
                    }
                }
                it.remove();
            }
        }
    }

    /**
     * Uses the same four particle types in both cases; the blink strike doubles each count. The
     * cast relies on onAttack having already returned on the client.
     */
    private void spawnManaBreakParticles(class_1309 target, boolean blinkBuffed) {
        double x = target.method_23317();
        double y = target.method_23318();
        double z = target.method_23321();
        class_3218 level = (class_3218) target.method_37908();

        if (!blinkBuffed) {
            level.method_14199(class_2398.field_11214,
                x, y + 1, z, 10, 0.2, 0.3, 0.2, 0.1);
            level.method_14199(class_2398.field_11215,
                x, y + 1, z, 8, 0.3, 0.4, 0.3, 0.1);
            level.method_14199(class_2398.field_11216,
                x, y + 0.5, z, 5, 0.15, 0.1, 0.15, 0.02);
            level.method_14199(class_2398.field_11249,
                x, y + 1, z, 6, 0.2, 0.2, 0.2, 0.05);
        } else {
            level.method_14199(class_2398.field_11214,
                x, y + 1, z, 20, 0.2, 0.3, 0.2, 0.1);
            level.method_14199(class_2398.field_11215,
                x, y + 1, z, 16, 0.3, 0.4, 0.3, 0.1);
            level.method_14199(class_2398.field_11216,
                x, y + 0.5, z, 10, 0.15, 0.1, 0.15, 0.02);
            level.method_14199(class_2398.field_11249,
                x, y + 1, z, 12, 0.2, 0.2, 0.2, 0.05);
        }
    }
}
