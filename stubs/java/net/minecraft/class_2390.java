// Stand-in for Minecraft's DustParticleEffect (class_2390).
package net.minecraft;

import org.joml.Vector3f;

public class class_2390 extends class_2394 {
    public class_2390(Vector3f color, float scale) {
        // Color and scale are dropped here; Minecraft's effect keeps both.
        super("dust");
    }
}
