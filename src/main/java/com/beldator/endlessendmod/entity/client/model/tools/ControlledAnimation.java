package com.beldator.endlessendmod.entity.client.model.tools;

import net.minecraft.util.Mth;

/**
 * A timer that counts up or down between 0 and its duration, one step per tick; the renderer reads
 * it as a fraction, interpolated from the previous tick.
 */
public class ControlledAnimation {
    private final int duration;
    private int timer;
    private int prevTimer;

    public ControlledAnimation(int duration) {
        this.duration = duration;
    }

    public int getTimer() {
        return timer;
    }

    /**
     * prevTimer is saved even when the timer is capped, so a held beam reads a steady 1 rather
     * than flickering.
     */
    public void increaseTimer() {
        prevTimer = timer;
        if (timer < duration) timer++;
    }

    public void decreaseTimer() {
        prevTimer = timer;
        if (timer > 0) timer--;
    }

    /** 0 when hidden, 1 when fully shown. */
    public float getAnimationFraction(float partialTick) {
        // Duration must not be 0. With duration 10, timer 4 to 5 and partial tick 0.5, this gives
        // 0.45.
        return Mth.lerp(partialTick, prevTimer, timer) / duration;
    }
}
