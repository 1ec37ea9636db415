// Stand-in for Minecraft's AvoidEntityGoal: moves away from the nearest entity of a class within a radius.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final Mob mob;
    private final Class<T> avoidClass;
    private final float maxDist;
    private final double walkSpeedModifier, sprintSpeedModifier;
    protected T toAvoid;

    public AvoidEntityGoal(Mob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier, double sprintSpeedModifier) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.walkSpeedModifier = walkSpeedModifier;
        this.sprintSpeedModifier = sprintSpeedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        toAvoid = mob.level().getEntitiesOfClass(avoidClass, mob.getBoundingBox().inflate(maxDist), LivingEntity::isAlive)
                .stream().filter(e -> mob.distanceToSqr(e) <= maxDist * maxDist)
                .min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return toAvoid != null;
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        // The flee point lies in a straight line twice the radius away; Minecraft's goal picks a
        // random reachable spot farther from the threat, and does not start without a path.
        Vec3 away = mob.position().subtract(toAvoid.position()).multiply(1, 0, 1).normalize();
        Vec3 dest = mob.position().add(away.scale(maxDist * 2));
        mob.getNavigation().moveTo(dest.x, dest.y, dest.z, walkSpeedModifier);
    }

    @Override
    public void tick() {
        Vec3 dest = mob.position().add(mob.position().subtract(toAvoid.position()).multiply(1, 0, 1).normalize().scale(maxDist * 2));
        mob.getNavigation().moveTo(dest.x, dest.y, dest.z, mob.distanceToSqr(toAvoid) < 49.0 ? sprintSpeedModifier : walkSpeedModifier);
    }
}
