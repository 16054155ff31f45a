/*
 * Covers what a mana break hit does: mana burned, the slowdown, the follow-up damage, the HUD
 * timer, the blink buff's effect on the burn, and what stops a hit. Each test starts with a
 * 20-health zombie at x 3, mana break on for Steve, and 20 ticks passed.
 */
package com.ixnoza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dotamod.api.ManaAPI;
import com.ixnoza.component.MobManaComponents;
import com.ixnoza.util.ManaHelper;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1743;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4081;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ManaBreakHitTest extends HostTest {
    private class_1309 zombie;

    @BeforeEach
    void armSteve() throws Exception {
        zombie = mob("zombie", 20, 3);
        run("manabreak on");
        tick(20);
    }

    private double speed(class_1309 entity) {
        return entity.method_5996(class_5134.field_23719).method_6194();
    }

    private class_1291 effect(String id) {
        // Registers a bare harmful effect under a foreign id. The tests put doom:doom on the
        // attacker and dotaitems:immunity on the target to block a hit.
        return class_2378.method_10230(class_7923.field_41174, new class_2960(id), new class_1291(class_4081.field_18272, 0));
    }

    @Test
    void aFullHitBurnsManaSlowsShowsTheManaAndHitsAgainTwoTicksLater() {
        int max = ManaHelper.getMaxMana(zombie);
        // The burn is 5% of max, rounded up, so a max of 8 burns 1.
        int burned = (int) Math.ceil(max * 0.05);
        steve.method_7324(zombie);
        assertEquals(max - burned, ManaHelper.getCurrentMana(zombie));
        assertEquals(100, zombie.effects.get(ManaBreak.ManaBreakEffects.MANA_BREAK).duration);
        // The slow is 40%, reduced by up to 15% according to the share of mana left. With max 8
        // and 7 left, 0.40 − 0.15 × 7/8 = 0.26875, so a speed of 0.1 becomes 0.073125.
        assertEquals(0.1 * (1 - (0.40 - 0.15 * (max - burned) / max)), speed(zombie), 1e-6);
        assertTrue(server.world.log.contains("sound ixnoza:mana_break at 3 64 0"));
        assertTrue(server.world.log.contains("particle portal"));
        // The hit itself takes 6 of the 20 health.
        assertEquals(14, zombie.health);
        tick(2);
        // Two ticks later, a second hit deals half the burned mana.
        assertEquals(14 - 0.5f * burned, zombie.health);
        assertTrue(ManaHudOverlay.enemyManaTimers.containsKey(zombie.method_5628()));
        tick(20);
        assertEquals(0.1, speed(zombie), 1e-9);
    }

    @Test
    void aPlayerLosesDotamodManaAndFoodFromSaturationFirst() {
        class_3222 bob = server.join("Bob");
        steve.method_7324(bob);
        assertEquals(95, ManaAPI.getCurrentMana(bob));
        // Bob loses 5 of his 100 mana, and the hunger cost comes off saturation, leaving food at
        // 20.
        assertEquals(4, bob.method_7344().method_7589());
        assertEquals(20, bob.method_7344().method_7586());
    }

    @Test
    void theBlinkBuffDoublesTheBurnBlocksRegenAndFoodAndPassesToTheTarget() throws Exception {
        int max = ManaHelper.getMaxMana(zombie);
        run("blink");
        steve.method_7324(zombie);
        // The buff doubles the burn to 10%, rounded up, blocks the mob's regen for 100 ticks, and
        // is used up by the hit.
        assertEquals(max - (int) Math.ceil(max * 0.10), ManaHelper.getCurrentMana(zombie));
        assertEquals(100, MobManaComponents.MOB_MANA.get(zombie).getRegenBlockTicks());
        assertFalse(BlinkCommand.blinkBuffs.containsKey(steve.method_5667()));

        class_3222 alice = server.join("Alice");
        alice.method_7344().method_7581(0);
        alice.method_7344().method_7580(18);
        run("blink");
        // Lets the second blink land and the 20 ticks pass that another hit needs.
        tickAfter(400);
        tick(20);
        steve.method_7324(alice);
        assertEquals(90, ManaAPI.getCurrentMana(alice));
        // Alice has no saturation, so the doubled cost takes 2 food, from 18 to 16, and the buff
        // effect moves from Steve to her.
        assertEquals(16, alice.method_7344().method_7586());
        assertTrue(alice.method_6059(ManaBreak.ManaBreakEffects.BLINK_BUFF));
        assertFalse(steve.method_6059(ManaBreak.ManaBreakEffects.BLINK_BUFF));
        alice.method_7344().method_7580(19);
        tick(1);
        // Raising her food to 19 is undone by the next tick.
        assertEquals(16, alice.method_7344().method_7586());
    }

    @Test
    void nothingHappensForAnotherWeaponALowCooldownASelfBlockOrManaBreakOff() throws Exception {
        int full = ManaHelper.getCurrentMana(zombie);
        // Each hit below should do nothing: one with a plain item, a sword swung right after it,
        // one while Steve has doom:doom, and one with mana break switched off.
        steve.mainHand = new class_1799(new class_1792(1));
        steve.method_7324(zombie);
        steve.mainHand = new class_1799(new class_1829(6));
        steve.method_7324(zombie);
        tick(20);
        class_1291 doom = effect("doom:doom");
        steve.method_6092(new class_1293(doom, 100, 0, false, false, false));
        steve.method_7324(zombie);
        steve.method_6016(doom);
        tick(20);
        run("manabreak off");
        steve.method_7324(zombie);
        assertEquals(full, ManaHelper.getCurrentMana(zombie));
        assertFalse(zombie.method_6059(ManaBreak.ManaBreakEffects.MANA_BREAK));
        assertFalse(server.world.log.stream().anyMatch(event -> event.contains("mana_break")));

        run("manabreak on");
        tick(20);
        steve.mainHand = new class_1799(new class_1743(9));
        steve.method_7324(zombie);
        assertTrue(ManaHelper.getCurrentMana(zombie) < full);
    }

    @Test
    void aBlockedTargetKeepsManaSpeedAndHealthButStillShowsTheHit() {
        zombie.method_6092(new class_1293(effect("dotaitems:immunity"), 200, 0, false, false, false));
        int full = ManaHelper.getCurrentMana(zombie);
        steve.method_7324(zombie);
        // Even after the follow-up delay, immunity leaves mana, speed and MANA_BREAK untouched,
        // and health shows only the normal hit. The sound and the HUD timer still fire.
        tick(3);
        assertEquals(full, ManaHelper.getCurrentMana(zombie));
        assertEquals(0.1, speed(zombie), 1e-9);
        assertEquals(14, zombie.health);
        assertFalse(zombie.method_6059(ManaBreak.ManaBreakEffects.MANA_BREAK));
        assertTrue(server.world.log.contains("sound ixnoza:mana_break at 3 64 0"));
        assertTrue(ManaHudOverlay.enemyManaTimers.containsKey(zombie.method_5628()));
    }
}
