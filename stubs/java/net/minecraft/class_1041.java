// Stand-in for Minecraft's Window (class_1041): a 1920x1080 window at GUI scale 4.
package net.minecraft;

public class class_1041 {
    /**
     * Always 480 by 270 here; Minecraft derives the size from the real window.
     */
    public int method_4486() {
        return 1920 / 4;
    }

    public int method_4502() {
        return 1080 / 4;
    }
}
