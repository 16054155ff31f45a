// Stand-in for the Dotamod API's DotamodPlayerComponent: a player's mana pool (100 of 100 at first) and regen block.
package com.dotamod.api.component;

public class DotamodPlayerComponent {
    private int currentMana = 100;
    private final int maxMana = 100;
    private boolean manaRegenBlocked;
    private int manaRegenBlockTicks;

    public int getCurrentMana() {
        return currentMana;
    }

    public int getMaxMana() {
        return maxMana;
    }

    public void setCurrentMana(int mana) {
        currentMana = Math.max(0, Math.min(mana, maxMana));
    }

    public void setManaRegenBlocked(boolean blocked) {
        manaRegenBlocked = blocked;
    }

    public void setManaRegenBlockTicks(int ticks) {
        manaRegenBlockTicks = ticks;
    }
}
