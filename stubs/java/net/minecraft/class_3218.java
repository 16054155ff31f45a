// Stand-in for Minecraft's ServerWorld (class_3218).
package net.minecraft;

import java.util.Collections;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server) {
        super(server, false);
    }

    public void method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy,
            double dz, double speed) {
        // Only logs it; Minecraft sends particle packets to nearby players.
        log.addAll(Collections.nCopies(Math.max(1, count), "particle " + particle));
    }

    public class_1297 method_14190(UUID uuid) {
        return find(e -> e.method_5667().equals(uuid));
    }
}
