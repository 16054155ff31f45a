// Stand-in for Minecraft's World (class_1937): flat (solid below y=64), its entities, and a log of sounds and particles.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public class class_1937 {
    public static final class_2960 field_25179 = new class_2960("minecraft", "overworld");
    public final boolean field_9236;
    public final List<class_1297> entities = new ArrayList<>();
    public final Set<class_2338> blocks = new HashSet<>();
    public final List<String> log = new ArrayList<>();
    public long time;
    private final MinecraftServer server;

    public class_1937(MinecraftServer server, boolean isClient) {
        this.server = server;
        this.field_9236 = isClient;
    }

    public class_2960 method_27983() {
        return field_25179;
    }

    public class_2680 method_8320(class_2338 pos) {
        return pos.y() < 64 || blocks.contains(pos) ? class_2680.STONE : class_2680.AIR;
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume,
            float pitch) {
        // Sounds and particles only add a line to log, and except is ignored, unlike Minecraft,
        // where players hear and see them.
        log.add("sound " + sound + " at " + pos.x() + " " + pos.y() + " " + pos.z());
    }

    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        log.add("particle " + particle);
    }

    protected class_1297 find(Predicate<class_1297> test) {
        return entities.stream().filter(test).findFirst().orElse(null);
    }

    public class_1297 method_8469(int id) {
        return find(e -> e.method_5628() == id);
    }

    public class_1657 method_18470(UUID uuid) {
        return (class_1657) find(e -> e instanceof class_1657 && e.method_5667().equals(uuid));
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> test) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && e.method_5829().method_994(box) && test.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public long method_8510() {
        return time;
    }

    public class_8109 method_48963() {
        // A new class_8109 on every call, unlike Minecraft's world, which keeps one.
        return new class_8109();
    }

    public MinecraftServer method_8503() {
        return server;
    }
}
