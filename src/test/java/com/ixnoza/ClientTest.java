/*
 * Checks what the client HUD draws and when, how an aimed player's mana arrives from the server,
 * and how long the mana void ring lasts on the client, all driven by server ticks.
 */
package com.ixnoza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dotamod.api.ManaAPI;
import com.ixnoza.component.MobManaComponents;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class ClientTest extends HostTest {
    @Test
    void theHudDrawsTheAimedOrLastHitMobsManaBarOnlyWhenItShould() throws Exception {
        class_1309 zombie = mob("zombie", 20, 3);
        MobManaComponents.MOB_MANA.get(zombie).setMaxMana(8);
        MobManaComponents.MOB_MANA.get(zombie).setCurrentMana(6);
        run("manabreak on");
        aim(zombie);
        tick(20);
        // The bar is a box from x 200 to 280 with a one-pixel white frame. The blue fill ends at
        // 200 + 80 × 6/8 = 260, and the label reads current / max.
        assertEquals(List.of("fill 200 215 280 221 CC000000", "fill 199 214 281 215 FFFFFFFF",
                "fill 199 221 281 222 FFFFFFFF", "fill 199 215 200 221 FFFFFFFF", "fill 280 215 281 221 FFFFFFFF",
                "fill 200 215 260 221 FF00BFFF", "text \"6 / 8\" 225 203 FFFFFF"), client.frame.calls);
        // With this option set, the HUD draws nothing at all.
        client.field_1690.field_1842 = true;
        tick(1);
        assertTrue(client.frame.calls.isEmpty());
        client.field_1690.field_1842 = false;
        run("manabreak off");
        tick(1);
        assertTrue(client.frame.calls.isEmpty());
        run("manabreak on");
        client.field_1765 = null;
        tick(1);
        assertTrue(client.frame.calls.isEmpty());

        // With no aim, the mob Steve last hit is shown. The hit burns ceil(8 × 5%) = 1 mana,
        // leaving 5 / 8.
        steve.method_7324(zombie);
        tick(1);
        assertEquals("text \"5 / 8\" 225 203 FFFFFF", client.frame.calls.get(6));
        // A maximum of 0 means no bar.
        MobManaComponents.MOB_MANA.get(zombie).setMaxMana(0);
        tick(1);
        assertTrue(client.frame.calls.isEmpty());
    }

    @Test
    void anAimedPlayersManaComesFromTheServerAtMostOnceASecond() throws Exception {
        class_3222 carol = server.join("Carol");
        ManaAPI.setCurrentMana(carol, 40);
        run("manabreak on");
        aim(carol);
        tick(2);
        assertEquals("text \"40 / 100\" 216 203 FFFFFF", client.frame.calls.get(6));
        ManaAPI.setCurrentMana(carol, 30);
        // The label still shows 40 after the change, because the client does not ask again within
        // a second.
        tick(2);
        assertEquals("text \"40 / 100\" 216 203 FFFFFF", client.frame.calls.get(6));
        Thread.sleep(1000);
        tick(2);
        assertEquals("text \"30 / 100\" 216 203 FFFFFF", client.frame.calls.get(6));
    }

    @Test
    void theManaVoidRingIsDrawnAtItsCentreUntilItExpires() throws Exception {
        // The map is static and survives from earlier tests.
        ManaVoidRenderData.activeEffects.clear();
        mob("zombie", 20, 3);
        run("manavoid Steve zombie");
        tick(1);
        // The ring is centred on the zombie at x 3.
        assertEquals(3, ManaVoidRenderData.activeEffects.values().iterator().next().center.field_1352);
        assertTrue(client.field_1687.log.contains("particle witch"));
        tick(20);
        assertTrue(ManaVoidRenderData.activeEffects.isEmpty());
    }
}
