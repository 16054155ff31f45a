/*
 * Declares a per-entity mana pool with a tick-counted regeneration block, synced to clients and
 * ticked on the server through Cardinal Components.
 */
package com.ixnoza.component;

import dev.onyxstudios.cca.api.v3.component.ComponentV3;
import dev.onyxstudios.cca.api.v3.component.sync.AutoSyncedComponent;
import dev.onyxstudios.cca.api.v3.component.tick.ServerTickingComponent;

public interface MobManaComponent extends ComponentV3, AutoSyncedComponent, ServerTickingComponent {
    int getCurrentMana();
    void setCurrentMana(int mana);
    int getMaxMana();
    void setMaxMana(int max);

    // 回复阻断
    boolean isRegenBlocked();
    void blockRegen(int ticks);
    void tickRegenBlock();
    int getRegenBlockTicks();
}
