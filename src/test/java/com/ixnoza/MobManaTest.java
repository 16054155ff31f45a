/*
 * Checks mob mana: its starting size, its slow regeneration, and its sync to the client copy.
 */
package com.ixnoza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnoza.component.MobManaComponent;
import com.ixnoza.component.MobManaComponents;
import com.ixnoza.util.ManaHelper;

import net.minecraft.class_1309;

import org.junit.jupiter.api.Test;

class MobManaTest extends HostTest {
    @Test
    void aMobStartsFullWithAThirdToAHalfOfItsHealthAndAPlayerHasNone() {
        class_1309 golem = mob("golem", 100, 3);
        int max = ManaHelper.getMaxMana(golem);
        // A 100-health golem gets a max between 33 and 50 and starts full. Even 1 health yields a
        // max of 1, while a player's mob component has 0.
        assertTrue(max >= 33 && max <= 50, "max " + max);
        assertEquals(max, ManaHelper.getCurrentMana(golem));
        assertEquals(1, ManaHelper.getMaxMana(mob("silverfish", 1, 5)));
        assertEquals(0, MobManaComponents.MOB_MANA.get(steve).getMaxMana());
    }

    @Test
    void manaComesBackOneEveryHundredTicksUnlessItsRegenIsBlocked() {
        MobManaComponent mana = MobManaComponents.MOB_MANA.get(mob("golem", 100, 3));
        mana.setCurrentMana(0);
        // One point arrives on the 100th tick, not before.
        tick(99);
        assertEquals(0, mana.getCurrentMana());
        tick(1);
        assertEquals(1, mana.getCurrentMana());
        // A 150-tick block swallows the point due after the next 100 ticks; the following point
        // arrives after 200 ticks.
        mana.blockRegen(150);
        tick(100);
        assertEquals(1, mana.getCurrentMana());
        tick(100);
        assertEquals(2, mana.getCurrentMana());
    }

    @Test
    void manaReachesTheClientCopyThroughSync() {
        class_1309 golem = mob("golem", 100, 3);
        ManaHelper.setCurrentMana(golem, 7);
        // No tick runs between the set and this read, so the client copy updates right away.
        class_1309 copy = (class_1309) client.field_1687.method_8469(golem.method_5628());
        assertEquals(7, ManaHelper.getCurrentMana(copy));
        assertEquals(ManaHelper.getMaxMana(golem), ManaHelper.getMaxMana(copy));
    }
}
