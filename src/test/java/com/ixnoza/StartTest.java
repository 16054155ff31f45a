/*
 * A smoke test of mod loading: the commands answer, the effect and sound ids are registered, and
 * the mixin's methods exist on the player class.
 */
package com.ixnoza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class StartTest extends HostTest {
    @Test
    void theHostLoadsTheCommandsEffectsSoundsAndMixin() throws Exception {
        assertEquals(1, run("manabreak off"));
        // Blink from a source with no entity returns 0 rather than throwing.
        assertEquals(0, server.dispatcher.execute("blink", new class_2168(server, null, 4)));
        for (String command : List.of("manavoid Nobody Steve", "counterspellanim Nobody")) {
            // Naming an unknown player gives the standard "No player was found" error.
            assertEquals("No player was found", assertThrows(CommandSyntaxException.class, () -> run(command)).getMessage());
        }
        for (String id : List.of("mana_break", "mana_void_stun", "blink_buff")) {
            assertNotNull(class_7923.field_41174.method_10223(new class_2960(ManaBreak.MOD_ID, id)));
        }
        for (String id : List.of("blink", "counterspell", "mana_void", "mana_break")) {
            assertNotNull(class_7923.field_41172.method_10223(new class_2960(ManaBreak.MOD_ID, id)));
        }
        // The handlers are looked up by name on the player class itself, so renaming them breaks
        // this test.
        assertNotNull(class_1657.class.getDeclaredMethod("onAttack", class_1297.class, CallbackInfo.class));
        assertNotNull(class_1657.class.getDeclaredMethod("onTick", CallbackInfo.class));
    }
}
