// Stand-in for Minecraft's WalkAnimationState.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed, position;

    public void update(float target) {
        speed += (Math.min(target * 4.0F, 1.0F) - speed) * 0.4F;
        position += speed;
    }

    public float speed() {
        return speed;
    }

    /** How far the limbs have swung in all. */
    public float position() {
        return position;
    }
}
