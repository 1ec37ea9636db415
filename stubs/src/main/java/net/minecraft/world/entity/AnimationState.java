// Stand-in for Minecraft's AnimationState: when an animation started, and how far it has run.
package net.minecraft.world.entity;

import java.util.function.Consumer;

public class AnimationState {
    private long lastTime = Long.MAX_VALUE;
    private long accumulatedTime;

    public void start(int tickCount) {
        lastTime = tickCount * 1000L / 20L;
        accumulatedTime = 0;
    }

    public void startIfStopped(int tickCount) {
        if (!isStarted()) start(tickCount);
    }

    public void stop() {
        lastTime = Long.MAX_VALUE;
    }

    public boolean isStarted() {
        return lastTime != Long.MAX_VALUE;
    }

    /** Advances the running time to the given age in ticks. */
    public void updateTime(float ageInTicks, float speed) {
        if (!isStarted()) return;
        long now = (long) (ageInTicks * 1000.0F / 20.0F);
        accumulatedTime += (long) ((now - lastTime) * speed);
        lastTime = now;
    }

    /** Milliseconds run since start. */
    public long getAccumulatedTime() {
        return accumulatedTime;
    }
}
