// Stand-in for Minecraft's MinecraftClient (class_310): the one client, its world of copies, tick and HUD frame.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_1041 window = new class_1041();
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public MinecraftServer server;
    public class_1937 field_1687;
    public class_742 field_1724;
    public class_239 field_1765;
    public class_332 frame = new class_332();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1041 method_22683() {
        return window;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void connect(MinecraftServer server) {
        this.server = server;
        field_1687 = new class_1937(null, true);
        field_1724 = null;
        field_1765 = null;
    }

    public void addCopy(class_1309 entity) {
        class_1309 copy = entity instanceof class_1657 ? new class_742(field_1687, entity.name, entity.uuid)
                : new class_1309(field_1687, entity.name, entity.uuid, entity.method_6063());
        copy.id = entity.id;
        field_1687.entities.add(copy);
        if (copy instanceof class_742 player && field_1724 == null) field_1724 = player;
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null;) task.run();
        field_1687.entities.removeIf(copy -> server.world.method_8469(copy.id) == null);
        // Position and health are copied straight from the server world, not received as network
        // packets as in Minecraft.
        for (class_1297 copy : field_1687.entities) {
            class_1309 entity = (class_1309) server.world.method_8469(copy.id);
            copy.method_5859(entity.x, entity.y, entity.z);
            ((class_1309) copy).health = entity.health;
        }
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners) listener.onEndTick(this);
        frame = new class_332();
        // HUD listeners get a tick delta of 1; Minecraft passes the frame's partial tick.
        for (HudRenderCallback listener : HudRenderCallback.EVENT.listeners) listener.onHudRender(frame, 1);
    }
}
