/*
 * Gives each test a new server in a fresh JUnit temporary folder, plus helpers that act as Steve,
 * advance the server, spawn mobs and steer the client's aim.
 */
package com.ixnoza;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_2168;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

// Starts the mod through the host stand-in, as the example does; Steve, the client's player, holds a sword.
abstract class HostTest {
    @TempDir
    Path dir;
    MinecraftServer server;
    final class_310 client = class_310.method_1551();
    class_3222 steve;

    @BeforeEach
    void start() throws Exception {
        // The blink buff map is static, so entries left by a previous test are cleared first.
        BlinkCommand.blinkBuffs.clear();
        server = MinecraftServer.start(dir);
        steve = server.join("Steve");
        steve.mainHand = new class_1799(new class_1829(6));
    }

    int run(String command) throws CommandSyntaxException {
        // Runs a command as Steve and returns its result; syntax errors and unknown players throw.
        return server.dispatcher.execute(command, new class_2168(server, steve, 4));
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    /**
     * Used for work timed in wall-clock time, such as a blink landing later: real time passes
     * first, then one tick lets the server act on it.
     */
    void tickAfter(long millis) throws InterruptedException {
        Thread.sleep(millis);
        tick(1);
    }

    class_1309 mob(String name, float health, double x) {
        class_1309 mob = server.spawn(new class_1309(server.world, name, UUID.randomUUID(), health));
        // Mobs stand at y 64 and z 0, so x alone sets their distance from players at the origin.
        mob.method_5859(x, 64, 0);
        return mob;
    }

    void aim(class_1297 entity) {
        client.field_1765 = new class_3966(client.field_1687.method_8469(entity.method_5628()));
    }
}
