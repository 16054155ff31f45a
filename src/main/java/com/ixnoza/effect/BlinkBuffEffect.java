/*
 * A beneficial-category status effect coloured 0x4D00FF that overrides nothing from its base
 * class.
 */
package com.ixnoza.effect;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

public class BlinkBuffEffect extends class_1291 {
    public BlinkBuffEffect() {
        super(class_4081.field_18271, 0x4D00FF);
    }
}
