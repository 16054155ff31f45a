// Stand-in for Minecraft's Item (class_1792): an item with its attack damage.
package net.minecraft;

public class class_1792 {
    public final float damage;

    public class_1792(float damage) {
        this.damage = damage;
    }
}
