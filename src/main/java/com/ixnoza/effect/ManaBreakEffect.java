/*
 * A harmful-category status effect coloured 0x3F6FFF that overrides nothing from its base class.
 */
package com.ixnoza.effect;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

public class ManaBreakEffect extends class_1291 {
    public ManaBreakEffect() {
        super(class_4081.field_18272, 0x3F6FFF);
    }
}
