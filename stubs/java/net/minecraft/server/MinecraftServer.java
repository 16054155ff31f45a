// Stand-in for Minecraft's server, and the host: loads the mods as Fabric Loader would, runs and ticks server and client.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.api.v3.component.ComponentRegistryV3;
import dev.onyxstudios.cca.api.v3.component.tick.ServerTickingComponent;
import dev.onyxstudios.cca.api.v3.entity.EntityComponentFactoryRegistry;
import dev.onyxstudios.cca.api.v3.entity.EntityComponentInitializer;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2168;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

public class MinecraftServer {
    private static boolean loaded;
    public final class_3218 world = new class_3218(this);
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_3324 playerManager = new class_3324();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Path dir;

    private MinecraftServer(Path dir) {
        this.dir = dir;
    }

    public static MinecraftServer start(Path dir) throws Exception {
        if (!loaded) {
            loaded = true;
            loadMods();
        }
        MinecraftServer server = new MinecraftServer(dir);
        class_310.method_1551().connect(server);
        for (CommandRegistrationCallback listener : CommandRegistrationCallback.EVENT.listeners) {
            // Registry access and environment arrive as null here; Fabric passes real values.
            listener.register(server.dispatcher, null, null);
        }
        for (ServerWorldEvents.Load listener : ServerWorldEvents.LOAD.listeners) listener.onWorldLoad(server, server.world);
        return server;
    }

    private static void loadMods() throws Exception {
        for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject entrypoints;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
            }
            // Each mod runs all its entrypoints before the next mod starts; Fabric Loader runs
            // every mod's main entrypoints before any client ones.
            for (String key : List.of("cardinal-components", "main", "client")) {
                for (JsonElement name : entrypoints.has(key) ? entrypoints.getAsJsonArray(key) : new JsonArray()) {
                    // Only plain class names work; Fabric Loader also accepts entrypoint objects
                    // naming an adapter and value.
                    Object entrypoint = Class.forName(name.getAsString()).getConstructor().newInstance();
                    switch (key) {
                        case "main" -> ((ModInitializer) entrypoint).onInitialize();
                        case "client" -> ((ClientModInitializer) entrypoint).onInitializeClient();
                        default -> ((EntityComponentInitializer) entrypoint)
                                .registerEntityComponentFactories(new EntityComponentFactoryRegistry());
                    }
                }
            }
        }
    }

    public class_3222 join(String name) {
        class_3222 player = new class_3222(this, name);
        player.method_5859(0, 64, 0);
        spawn(player);
        playerManager.method_14571().add(player);
        for (ServerPlayConnectionEvents.Join listener : ServerPlayConnectionEvents.JOIN.listeners) {
            // The packet sender argument is null here, unlike Fabric.
            listener.onPlayReady(new class_3244(player), null, this);
        }
        return player;
    }

    public void leave(class_3222 player) {
        for (ServerPlayConnectionEvents.Disconnect listener : ServerPlayConnectionEvents.DISCONNECT.listeners) {
            listener.onPlayDisconnect(new class_3244(player), this);
        }
        playerManager.method_14571().remove(player);
        world.entities.remove(player);
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && client.field_1724.id == player.id) client.field_1724 = null;
    }

    public <T extends class_1309> T spawn(T entity) {
        world.entities.add(entity);
        class_310.method_1551().addCopy(entity);
        return entity;
    }

    public Iterable<class_3218> method_3738() {
        return List.of(world);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public Path method_27050(class_5218 path) {
        return dir.resolve(path.path);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null;) task.run();
        world.time++;
        for (class_1297 entity : new ArrayList<>(world.entities)) {
            entity.method_5773();
            for (ComponentKey<?> key : ComponentRegistryV3.INSTANCE.keys.values()) {
                if (key.get(entity) instanceof ServerTickingComponent component) component.serverTick();
            }
        }
        class_310.method_1551().tick();
    }
}
