/*
 * Server entry point that registers the mod's commands, status effects, sounds and network
 * handlers. The activePlayers map marks who has mana break on, keyed by UUID, with the world
 * save-root path as the value. On join the flag is restored from manabreak_players.json in that
 * world folder and sent to the client. On disconnect it is written back and the entry is dropped.
 * The send helpers build one packet and send it to every online player, and REQUEST_MANA answers a
 * client with another player's current and max mana from ManaAPI.
 */
package com.ixnoza;

import com.dotamod.api.ManaAPI;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixnoza.effect.BlinkBuffEffect;
import com.ixnoza.effect.ManaBreakEffect;
import com.ixnoza.effect.ManaVoidStunEffect;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1291;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_7923;

public class ManaBreak implements ModInitializer {
    public static final String MOD_ID = "ixnoza";
    /**
     * The stored string is the world's save-root path, so an entry only counts as active while the
     * player is on that same world.
     */
    public static final Map<UUID, String> activePlayers = new HashMap<>();
    public static final float MANA_BURN_PERCENT = 0.05f;
    public static final float DAMAGE_PER_MANA = 0.5f;
    /**
     * Each channel id is namespaced by MOD_ID, and ManaBreakClient registers receivers for the
     * same ids. This one carries a single boolean.
     */
    public static final class_2960 MANA_BREAK_STATE_SYNC = new class_2960(MOD_ID, "mana_break_state");
    /**
     * The client reads an entity id, a UUID, then current and max mana as ints.
     */
    public static final class_2960 SHOW_ENEMY_MANA = new class_2960(MOD_ID, "show_enemy_mana");
    /**
     * The client sends the UUID of the player whose mana it wants.
     */
    public static final class_2960 REQUEST_MANA = new class_2960(MOD_ID, "request_mana");
    /**
     * The reply holds the UUID, then current and max mana as ints.
     */
    public static final class_2960 SYNC_MANA = new class_2960(MOD_ID, "sync_mana");
    /**
     * The payload is the UUID, the network entity id, then the animation name.
     */
    public static final class_2960 ANIMATION_SYNC = new class_2960(MOD_ID, "animation_sync");
    /**
     * The payload is x, y and z as three doubles.
     */
    public static final class_2960 MANA_VOID_EFFECT_SYNC = new class_2960(MOD_ID, "mana_void_effect");
    public static final class_2960 COUNTERSPELL_EFFECT = new class_2960(MOD_ID, "counterspell_effect");

    public static class ManaBreakEffects {
        public static final class_1291 MANA_BREAK = new ManaBreakEffect();
        public static final class_1291 MANA_VOID_STUN = new ManaVoidStunEffect();
        public static final class_1291 BLINK_BUFF = new BlinkBuffEffect();

        /**
         * Registers the three effects in the status effect registry as ixnoza:blink_buff,
         * ixnoza:mana_break and ixnoza:mana_void_stun.
         */
        public static void register() {
            class_2378.method_10230(class_7923.field_41174, new class_2960(MOD_ID, "blink_buff"),
                    BLINK_BUFF);
            class_2378.method_10230(class_7923.field_41174, new class_2960(MOD_ID, "mana_break"), MANA_BREAK);
            class_2378.method_10230(class_7923.field_41174, new class_2960(MOD_ID, "mana_void_stun"),
                    MANA_VOID_STUN);
        }
    }

    public static void sendCounterspellEffect(class_3222 target) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10797(target.method_5667());
        // Goes to every player on the server list, whatever dimension they are in.
        for (class_3222 player : target.method_5682().method_3760().method_14571()) {
            ServerPlayNetworking.send(player, COUNTERSPELL_EFFECT, buf);
        }
    }

    public static void sendAnimationToAll(class_3222 target, String animationName) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10797(target.method_5667());
        // Both the entity id and the UUID are sent, so the client can fall back to a UUID lookup
        // when the id is unknown to it.
        buf.writeInt(target.method_5628());
        // The write order of UUID, int, then string must match the reads in ManaBreakClient.
        buf.method_10814(animationName);
        for (class_3222 player : target.method_5682().method_3760().method_14571()) {
            ServerPlayNetworking.send(player, ANIMATION_SYNC, buf);
        }
    }

    public static void sendManaVoidEffectToAll(class_3218 level, class_243 pos) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.writeDouble(pos.field_1352);
        buf.writeDouble(pos.field_1351);
        buf.writeDouble(pos.field_1350);
        // Sent to every player on the server, not only those in the given level.
        for (class_3222 player : level.method_8503().method_3760().method_14571()) {
            ServerPlayNetworking.send(player, MANA_VOID_EFFECT_SYNC, buf);
        }
    }

    public static boolean isManaBreakActive(class_3222 player) {
        String worldKey = player.field_13995.method_27050(class_5218.field_24188).toString();
        // A missing entry returns false, since equals(null) is false; an entry saved under another
        // world's path also fails.
        return worldKey.equals(activePlayers.get(player.method_5667()));
    }

    public static void setManaBreakActive(class_3222 player, boolean active) {
        String worldKey = player.field_13995.method_27050(class_5218.field_24188).toString();
        if (active) {
            // Turning it on stores the current world path and replaces any earlier one.
            activePlayers.put(player.method_5667(), worldKey);
        } else {
            // Turning it off removes the entry whatever world it was saved for.
            activePlayers.remove(player.method_5667());
        }
    }

    @Override
    public void onInitialize() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // The callback runs each time a dispatcher is built, so all four commands are added to
            // every new dispatcher.
            ManaBreakCommand.register(dispatcher);
            BlinkCommand.register(dispatcher);
            ManaVoidCommand.register(dispatcher);
            CounterspellCommand.register(dispatcher);
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            // The load must come before the check, or a returning player's saved state would read
            // as off.
            loadPlayerData(player);
            boolean isActive = isManaBreakActive(player);
            class_2540 buf = new class_2540(Unpooled.buffer());
            buf.writeBoolean(isActive);
            ServerPlayNetworking.send(player, MANA_BREAK_STATE_SYNC, buf);
        });

        ManaBreakSounds.register();
        ManaBreakEffects.register();

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 player = handler.method_32311();
            // The save reads activePlayers, so it has to run before the removal below, or this
            // player would be left out of the file.
            savePlayerData(player);
            activePlayers.remove(player.method_5667());
        });

        ServerWorldEvents.LOAD.register((server, world) -> {
            // Clearing only when the overworld loads, which happens as a world starts, keeps flags
            // from a world opened earlier in the same process from carrying over.
            if (world.method_27983() == class_1937.field_25179) {
                activePlayers.clear();
                System.out.println("[MANA] World loaded, activePlayers cleared");
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(REQUEST_MANA, (server, player, handler, buf, sender) -> {
            // The UUID is read here on the network thread, before the work moves to the server
            // thread.
            UUID targetUuid = buf.method_10790();

            // Выполнить всю работу в основном потоке
            server.execute(() -> {
                // Найти игрока уже внутри основного потока
                class_3222 target = server.method_3760().method_14602(targetUuid);
                // An offline or unknown target gets no reply.
                if (target == null)
                    return;

                int current = ManaAPI.getCurrentMana(target);
                int max = ManaAPI.getMaxMana(target);
                class_2540 out = new class_2540(Unpooled.buffer());
                out.method_10797(targetUuid);
                out.writeInt(current);
                out.writeInt(max);
                // The reply goes to the player who asked, not to the target.
                ServerPlayNetworking.send(player, SYNC_MANA, out);
            });
        });
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Reset from the player's server on every load and save, so it points at the folder of the
     * world in use.
     */
    private static Path saveFile;

    // Задаём путь для сохранения
    public static void setSavePath(Path worldDir) {
        saveFile = worldDir.resolve("manabreak_players.json"); // Сохраняем в папку мира
    }

    private static void loadPlayerData(class_3222 player) {
        setSavePath(player.field_13995.method_27050(class_5218.field_24188));
        // With no file, nothing is restored; a read error is also swallowed and leaves the player
        // off.
        if (!Files.exists(saveFile))
            return;
        try (Reader reader = Files.newBufferedReader(saveFile)) {
            Type setType = new TypeToken<HashSet<String>>() {
            }.getType();
            // The file holds a JSON array of UUID strings; Gson returns null for an empty file,
            // hence the check below.
            Set<String> savedUUIDs = GSON.fromJson(reader, setType);

            if (savedUUIDs != null && savedUUIDs.contains(player.method_5667().toString())) {
                String worldKey = player.field_13995.method_27050(class_5218.field_24188).toString();
                // The entry gets the current world path so that isManaBreakActive matches it.
                activePlayers.put(player.method_5667(), worldKey);
            }
        } catch (IOException e) {
        }
    }

    // Сохраняем только игроков текущего мира
    private static void savePlayerData(class_3222 player) {
        setSavePath(player.field_13995.method_27050(class_5218.field_24188)); // Всегда берём путь к текущему миру
        try {
            String worldKey = player.field_13995.method_27050(class_5218.field_24188).toString();
            Set<String> uuidStrings = new HashSet<>();
            if (Files.exists(saveFile)) {
                try (Reader reader = Files.newBufferedReader(saveFile)) {
                    Set<String> savedUUIDs = GSON.fromJson(reader, new TypeToken<HashSet<String>>() {
                    }.getType());
                    if (savedUUIDs != null)
                        uuidStrings.addAll(savedUUIDs);
                }
            }
            // The set starts from the file, drops this player, and then adds every active entry
            // for this world, which puts the player back if they are still on. Example: with file
            // [A, B], B leaving with it off and C on, the result is [A, C].
            uuidStrings.remove(player.method_5667().toString());
            for (Map.Entry<UUID, String> entry : activePlayers.entrySet()) {
                if (worldKey.equals(entry.getValue())) {
                    uuidStrings.add(entry.getKey().toString());
                }
            }
            // Creates the world folder if it is not there yet, so the write does not fail on a
            // missing parent.
            Files.createDirectories(saveFile.getParent());
            try (Writer writer = Files.newBufferedWriter(saveFile)) {
                GSON.toJson(uuidStrings, writer);
            }
        } catch (IOException e) {
            // On a write error the failure is only logged; the caller still removes the in-memory
            // entry.
            System.err.println("ManaBreak: Failed to save player data!");
        }
    }

}
