// Stand-in for Minecraft's BlockState (class_2680): air or a solid block.
package net.minecraft;

public enum class_2680 {
    AIR, STONE;

    public boolean method_26234(class_1937 world, class_2338 pos) {
        return this == STONE;
    }
}
