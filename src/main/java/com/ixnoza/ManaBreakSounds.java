/*
 * Creates the mod's four sound events from mod-id identifiers, and register adds each one to the
 * sound registry.
 */
package com.ixnoza;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class ManaBreakSounds {
    public static final class_3414 BLINK = class_3414.method_47908(new class_2960(ManaBreak.MOD_ID, "blink"));
    public static final class_3414 COUNTERSPELL = class_3414.method_47908(new class_2960(ManaBreak.MOD_ID, "counterspell"));
    public static final class_3414 MANA_VOID = class_3414.method_47908(new class_2960(ManaBreak.MOD_ID, "mana_void"));
    public static final class_3414 MANA_BREAK = class_3414.method_47908(new class_2960(ManaBreak.MOD_ID, "mana_break"));

    /**
     * Each id is written twice, once in the event and once in its registry entry, so changing one
     * without the other registers an event under a name it does not report.
     */
    public static void register() {
        class_2378.method_10230(class_7923.field_41172, new class_2960(ManaBreak.MOD_ID, "blink"), BLINK);
        class_2378.method_10230(class_7923.field_41172, new class_2960(ManaBreak.MOD_ID, "counterspell"), COUNTERSPELL);
        class_2378.method_10230(class_7923.field_41172, new class_2960(ManaBreak.MOD_ID, "mana_void"), MANA_VOID);
        class_2378.method_10230(class_7923.field_41172, new class_2960(ManaBreak.MOD_ID, "mana_break"), MANA_BREAK);
    }
}
