/*
 * Holds mana for one living entity. On first access, a non-player's maximum is rolled once from
 * its max health and starts full, while players start at zero. The server tick regenerates a point
 * on a fixed cycle unless a block countdown is running, then counts that block down. NBT keeps all
 * four fields, including the init flag, so a reloaded entity is not rolled again.
 */
package com.ixnoza.component;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2487;

public class MobManaComponentImpl implements MobManaComponent {
    private final class_1309 entity;
    private int currentMana = 0;
    private int maxMana = 0;
    private int regenBlockTicks = 0;
    private boolean initialized = false;

    public MobManaComponentImpl(class_1309 entity) {
        this.entity = entity;
    }

    /**
     * Every getter and setter except the regen-block ones calls this first, so the roll happens on
     * whichever access comes first.
     */
    private void initIfNeeded() {
        if (initialized) return;
        initialized = true;
        if (this.entity instanceof class_1657) {
            this.maxMana = 0;
            this.currentMana = 0;
            return;
        }
        // nextFloat lies in [0, 1), so percent lies in [0.33, 0.50); with 20 max health and a roll
        // of 0.4 the percent is 0.398, giving 7 after truncation.
        float percent = 0.33f + this.entity.method_6051().method_43057() * 0.17f; // 33%~50%
        // The floor of 1 keeps tiny mobs in the pool: 1 health × 0.33 truncates to 0, which
        // becomes 1.
        this.maxMana = Math.max(1, (int)(this.entity.method_6063() * percent));
        this.currentMana = this.maxMana;
        MobManaComponents.MOB_MANA.sync(this.entity);
    }

    @Override
    public int getCurrentMana() { initIfNeeded(); return currentMana; }

    @Override
    public void setCurrentMana(int mana) {
        initIfNeeded();
        // Clamps to [0, maxMana], so a burn below zero stores 0 and overfill stops at the max.
        this.currentMana = Math.max(0, Math.min(mana, maxMana));
        MobManaComponents.MOB_MANA.sync(this.entity);
    }

    @Override
    public int getMaxMana() { initIfNeeded(); return maxMana; }

    @Override
    public void setMaxMana(int max) {
        initIfNeeded();
        this.maxMana = Math.max(0, max);
        MobManaComponents.MOB_MANA.sync(this.entity);
    }

    @Override
    public boolean isRegenBlocked() { return regenBlockTicks > 0; }

    @Override
    public void blockRegen(int ticks) { this.regenBlockTicks = Math.max(this.regenBlockTicks, ticks); }

    @Override
    public void tickRegenBlock() { if (regenBlockTicks > 0) regenBlockTicks--; }

    @Override
    public int getRegenBlockTicks() { return regenBlockTicks; }

    @Override
    public void serverTick() {
        if (this.entity instanceof class_1657) return;
        initIfNeeded();
        // 回复蓝量：受阻断影响
        if (this.entity.field_6012 % 100 == 0) { // 每5秒回复1点
            if (!isRegenBlocked() && currentMana < maxMana) {
                setCurrentMana(currentMana + 1);
            }
        }
        // Counts down after the regen check, so a block of N ticks covers the next N server ticks.
        tickRegenBlock();
    }

    public void readFromNbt(class_2487 tag) {
        this.currentMana = tag.method_10550("Mana");
        this.maxMana = tag.method_10550("MaxMana");
        this.regenBlockTicks = tag.method_10550("RegenBlock");
        // A missing tag reads as false, so an entity saved without this data is rolled again on
        // next access.
        this.initialized = tag.method_10577("Init");
    }

    public void writeToNbt(class_2487 tag) {
        tag.method_10569("Mana", this.currentMana);
        tag.method_10569("MaxMana", this.maxMana);
        tag.method_10569("RegenBlock", this.regenBlockTicks);
        tag.method_10556("Init", this.initialized);
    }
}
