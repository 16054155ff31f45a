package com.ixnoza;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Списки эффектов (namespace:path), при наличии которых у атакующего
 * или у цели способность блокируется.
 *
 * Добавляй namespace:path нежелательных эффектов в нужный список.
 */
public class ManaBreakConfig {

    // ==========================================
    // ЭФФЕКТЫ БЛОКИРУЮЩИЕ (атакующий сам)
    // ==========================================

    private static final Set<class_2960> BLOCK_SELF_EFFECTS = new HashSet<>();

    // ==========================================
    // ЭФФЕКТЫ БЛОКИРУЮЩИЕ (цель)
    // ==========================================

    private static final Set<class_2960> BLOCK_TARGET_BURN_EFFECTS = new HashSet<>();

    static {
        // Ids are parsed once, when the class loads, so edits to these lists take effect only
        // after a restart. Both are sets, so a repeated id counts once.
        addBlockSelfEffect("doom:doom");
        addBlockSelfEffect("dotaitems:break");

        addBlockTargetBurnEffect("dotaitems:immunity");
        addBlockTargetBurnEffect("reincarnation:stun");
    }

    private static void addBlockSelfEffect(String id) {
        BLOCK_SELF_EFFECTS.add(new class_2960(id));
    }
    private static void addBlockTargetBurnEffect(String id) {
        BLOCK_TARGET_BURN_EFFECTS.add(new class_2960(id));
    }

    /** Возвращает true если атакующий имеет блокирующий эффект */
    public static boolean isSelfBlocked(class_1309 attacker) {
        // Ids are resolved on every call. A null result is skipped, so an id that doesn't resolve
        // never blocks. Returns on the first match, so list order doesn't matter.
        for (class_2960 effectId : BLOCK_SELF_EFFECTS) {
            class_1291 effect = class_7923.field_41174.method_10223(effectId);
            if (effect != null && attacker.method_6059(effect)) return true;
        }
        return false;
    }

    /** Возвращает true если цель имеет блокирующий эффект */
    public static boolean isTargetBurnBlocked(class_1309 target) {
        // Same rule as isSelfBlocked. An empty list always yields false.
        for (class_2960 effectId : BLOCK_TARGET_BURN_EFFECTS) {
            class_1291 effect = class_7923.field_41174.method_10223(effectId);
            if (effect != null && target.method_6059(effect)) return true;
        }
        return false;
    }
}
