/*
 * Exercises the server-side jobs: the manabreak command and its HUD, saving active players across
 * a restart, the delayed blink and its landing rules, mana void's area damage and stun, and the
 * counterspell animation and shell.
 */
package com.ixnoza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnoza.util.ManaHelper;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.nio.file.Files;

import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_742;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class ServerJobsTest extends HostTest {
    /**
     * Returns the player's animation layers as seen on the client copy, as a list string such as
     * "[blink]".
     */
    private String animations(class_3222 player) {
        return PlayerAnimationAccess.getPlayerAnimLayer((class_742) client.field_1687.method_8469(player.method_5628()))
                .layers.toString();
    }

    @Test
    void manaBreakFollowsOnAndOffForSelfOrANamedPlayerAndReachesTheClient() throws Exception {
        class_3222 bob = server.join("Bob");
        aim(mob("zombie", 20, 3));
        run("manabreak on");
        run("manabreak on Bob");
        tick(1);
        assertTrue(ManaBreak.isManaBreakActive(steve));
        assertTrue(ManaBreak.isManaBreakActive(bob));
        assertFalse(client.frame.calls.isEmpty());
        // An unknown name throws and leaves Steve's state alone.
        assertThrows(CommandSyntaxException.class, () -> run("manabreak off Nobody"));
        assertTrue(ManaBreak.isManaBreakActive(steve));
        run("manabreak off");
        tick(1);
        assertFalse(ManaBreak.isManaBreakActive(steve));
        assertTrue(client.frame.calls.isEmpty());
    }

    @Test
    void activePlayersAreSavedAtDisconnectAndFoundThroughTheFileAfterARestart() throws Exception {
        run("manabreak on");
        // Leaving writes the active players to manabreak_players.json in the world folder.
        server.leave(steve);
        assertTrue(Files.readString(dir.resolve("manabreak_players.json")).contains(steve.method_5667().toString()));
        class_3222 alex = server.join("Alex");
        ManaBreak.setManaBreakActive(alex, true);
        server.leave(alex);
        // Bob is active but never leaves, so nothing is saved for him. The client HUD is also
        // switched off before the restart.
        ManaBreak.setManaBreakActive(server.join("Bob"), true);
        ManaHudOverlay.setActive(false);

        server = MinecraftServer.start(dir);
        class_3222 again = server.join("Steve");
        aim(mob("zombie", 20, 3));
        tick(1);
        // After a restart in the same folder, Steve is active again and his HUD draws, while Bob
        // is not.
        assertTrue(ManaBreak.isManaBreakActive(again));
        assertFalse(client.frame.calls.isEmpty());
        assertFalse(ManaBreak.isManaBreakActive(server.join("Bob")));
    }

    @Test
    void blinkMovesFifteenBlocksAlongTheLookAboutThreeHundredMillisecondsLater() throws Exception {
        steve.method_18800(1, 1, 1);
        // The starting speed and fall distance should both be cleared by the blink.
        steve.field_6017 = 4;
        run("blink");
        tick(1);
        // One tick later, nothing has moved yet; only the animation and the buff entry exist.
        assertEquals(0, steve.z);
        assertEquals("[blink]", animations(steve));
        assertTrue(BlinkCommand.blinkBuffs.containsKey(steve.method_5667()));
        tickAfter(400);
        // With the default look, he lands 15 blocks along +z at the same height, with vertical
        // speed and fall distance zeroed and the buff effect at 99 ticks.
        assertEquals(15, steve.z, 1e-9);
        assertEquals(64, steve.y);
        assertEquals(0, steve.method_18798().field_1351);
        assertEquals(0, steve.field_6017);
        assertEquals(99, steve.effects.get(ManaBreak.ManaBreakEffects.BLINK_BUFF).duration);
        assertTrue(server.world.log.contains("sound ixnoza:blink at 0 64 15"));
        assertTrue(server.world.log.contains("particle dust"));
    }

    @Test
    void blinkRisesOverAWallAndStaysPutWhenNoPlaceIsFree() throws Exception {
        server.world.blocks.add(new class_2338(0, 64, 15));
        run("blink");
        tickAfter(400);
        // A block at the landing spot lifts the landing one block, to 65.
        assertEquals(65, steve.y);
        // Looking straight down finds no free place, so he stays where he is.
        steve.pitch = 90;
        run("blink");
        tickAfter(400);
        assertEquals(65, steve.y);
        assertEquals(15, steve.z, 1e-9);
    }

    @Test
    void manaVoidHitsAroundTheVictimWithItsMissingManaAndStuns() throws Exception {
        class_1309 zombie = mob("zombie", 20, 3), pig = mob("pig", 10, 7), cow = mob("cow", 10, 20);
        ManaHelper.setCurrentMana(zombie, ManaHelper.getMaxMana(zombie) - 3);
        run("manavoid Steve zombie");
        assertTrue(server.world.log.contains("sound ixnoza:mana_void at 3 64 0"));
        tickAfter(400);
        // The zombie is missing 3 mana, so it and the pig 4 blocks away each take 3 damage. The
        // cow 17 blocks away and Steve, the caster, take none.
        assertEquals(17, zombie.health);
        assertEquals(7, pig.health);
        assertEquals(10, cow.health);
        assertEquals(20, steve.health);
        // The zombie is stunned, with 9 ticks remaining at this point, but the caster is not. The
        // next tick zeroes the zombie's velocity.
        assertEquals(9, zombie.effects.get(ManaBreak.ManaBreakEffects.MANA_VOID_STUN).duration);
        assertFalse(steve.method_6059(ManaBreak.ManaBreakEffects.MANA_VOID_STUN));
        assertTrue(server.world.log.contains("particle witch"));
        zombie.method_18800(0.5, 0, 0);
        tick(1);
        assertEquals(0, zombie.method_18798().field_1352);

        // A full-mana victim deals 0 damage but is still stunned.
        run("manavoid Steve cow");
        tickAfter(400);
        assertEquals(10, cow.health);
        assertTrue(cow.method_6059(ManaBreak.ManaBreakEffects.MANA_VOID_STUN));
    }

    @Test
    void counterspellAnimatesSoundsAndShowsItsShellForAWhile() throws Exception {
        class_3222 bob = server.join("Bob");
        run("counterspellanim Bob");
        assertTrue(server.world.log.contains("sound ixnoza:counterspell at 0 64 0"));
        tick(1);
        assertEquals("[counterspell]", animations(bob));
        assertTrue(client.field_1687.log.contains("particle enchant"));
        // The animation is over after 800 ms, and 20 more ticks also end the particle shell.
        tickAfter(800);
        assertEquals("[]", animations(bob));
        tick(20);
        client.field_1687.log.clear();
        tick(1);
        assertFalse(client.field_1687.log.contains("particle enchant"));
    }
}
