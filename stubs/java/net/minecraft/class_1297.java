// Stand-in for Minecraft's Entity (class_1297): an id, a UUID, a name, a position, a look and a velocity.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private static int nextId = 1;
    public final Map<Object, Object> components = new HashMap<>();
    public final String name;
    public int id = nextId++;
    public UUID uuid;
    public class_1937 world;
    public double x, y, z;
    public float yaw, pitch;
    public float field_6017;
    public int field_6008;
    public int field_6012;
    private class_243 velocity = new class_243(0, 0, 0);
    private final class_5819 random = new class_5819();

    public class_1297(class_1937 world, String name, UUID uuid) {
        this.world = world;
        this.name = name;
        this.uuid = uuid;
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_243 method_5720() {
        double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
        return new class_243(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
    }

    public void method_5859(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        velocity = new class_243(x, y, z);
    }

    /**
     * Every entity here is 0.6 wide and 1.8 tall, so method_5829 gives each one a player-sized
     * box, unlike Minecraft, which takes sizes from the entity's type.
     */
    public float method_17681() {
        return 0.6f;
    }

    public float method_17682() {
        return 1.8f;
    }

    public class_238 method_5829() {
        double w = method_17681() / 2;
        return new class_238(new class_243(x - w, y, z - w), new class_243(x + w, y + method_17682(), z + w));
    }

    public class_8109 method_48923() {
        return world.method_48963();
    }

    public class_5819 method_6051() {
        return random;
    }

    public MinecraftServer method_5682() {
        return world.method_8503();
    }

    /**
     * Ticking only advances field_6012 and never applies velocity to the position, unlike
     * Minecraft.
     */
    public void method_5773() {
        field_6012++;
    }
}
