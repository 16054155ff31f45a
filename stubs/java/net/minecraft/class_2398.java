// Stand-in for Minecraft's ParticleTypes (class_2398): the particle types the mod spawns.
package net.minecraft;

public class class_2398 {
    public static final class_2394 field_11214 = new class_2394("portal");
    public static final class_2394 field_11215 = new class_2394("enchant");
    public static final class_2394 field_11216 = new class_2394("dragon_breath");
    public static final class_2394 field_11249 = new class_2394("witch");
    public static final class_2394 field_17909 = new class_2394("flash");
    public static final class_2394 field_28013 = new class_2394("glow");
}
