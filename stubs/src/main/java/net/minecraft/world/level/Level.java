// Stand-in for Minecraft's Level: block states (air unless set), entities, and a record of sounds, particles and game events.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Blocks sit in a map by position and unset positions read as air; setting one fires no neighbour,
 * light or client updates, as Minecraft's does.
 */
public abstract class Level {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    /** What was heard and seen here: sounds, particles and game events, in order. */
    public final List<Recorded> recorded = new ArrayList<>();
    private final Map<Long, BlockState> blocks = new HashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private Difficulty difficulty = Difficulty.NORMAL;
    protected long gameTime;
    public boolean raining;
    public int skyBrightness;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public record Recorded(String kind, Object what, Vec3 pos) {
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos.asLong(), Blocks.AIR.defaultBlockState());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos.asLong(), state);
        return true;
    }

    /**
     * Fixed at -64 and 320 for every level, where Minecraft takes them from the dimension type.
     */
    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * Ignores position and time; Minecraft's local difficulty also grows with inhabited time and
     * moon phase.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(difficulty);
    }

    public long getGameTime() {
        return gameTime;
    }

    public boolean isRainingAt(BlockPos pos) {
        return raining;
    }

    public int getMaxLocalRawBrightness(BlockPos pos) {
        return skyBrightness;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        return true;
    }

    @Nullable
    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        return entities.values().stream().filter(e -> e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && predicate.test(e)).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return new ArrayList<>(getEntities(null, box, e -> type.isInstance(e) && predicate.test(type.cast(e))).stream().map(type::cast).toList());
    }

    public List<Player> players() {
        return entities.values().stream().filter(e -> e instanceof Player && !e.isRemoved()).map(e -> (Player) e).toList();
    }

    @Nullable
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, @Nullable Predicate<Entity> predicate) {
        return players().stream()
                .filter(p -> (maxDistance < 0 || p.distanceToSqr(x, y, z) < maxDistance * maxDistance) && (predicate == null || predicate.test(p)))
                .min(Comparator.comparingDouble(p -> p.distanceToSqr(x, y, z))).orElse(null);
    }

    @Nullable
    public Player getNearestPlayer(Entity entity, double maxDistance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), maxDistance, p -> !p.isSpectator());
    }

    /** True when no block that blocks motion overlaps the box. */
    public boolean noBlockCollision(AABB box) {
        return !anyBlock(box, BlockState::blocksMotion);
    }

    /**
     * Entities never block here; Minecraft's check also counts entities that collide, such as
     * boats.
     */
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        return noBlockCollision(box);
    }

    public boolean containsAnyLiquid(AABB box) {
        return anyBlock(box, s -> !s.getFluidState().isEmpty());
    }

    public boolean containsBlock(AABB box, Block block) {
        return anyBlock(box, s -> s.is(block));
    }

    private boolean anyBlock(AABB box, Predicate<BlockState> test) {
        for (int x = Mth.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = Mth.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = Mth.floor(box.minZ); z < Math.ceil(box.maxZ); z++)
                    if (test.test(getBlockState(new BlockPos(x, y, z)))) return true;
        return false;
    }

    /** Marches the ray in small steps and stops before the first block that blocks motion. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), delta = context.getTo().subtract(from);
        int steps = Math.max(1, (int) Math.ceil(delta.length() / 0.02));
        BlockPos last = BlockPos.containing(from.x, from.y, from.z);
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.add(delta.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            if (getBlockState(pos).blocksMotion()) {
                Direction face = pos.getX() != last.getX() ? (pos.getX() > last.getX() ? Direction.WEST : Direction.EAST)
                        : pos.getY() != last.getY() ? (pos.getY() > last.getY() ? Direction.DOWN : Direction.UP)
                        : (pos.getZ() > last.getZ() ? Direction.NORTH : Direction.SOUTH);
                // The hit lands one step, at most 0.02 blocks, short of the block rather than
                // exactly on its face as in Minecraft.
                return new BlockHitResult(from.add(delta.scale((double) (i - 1) / steps)), face, pos, false);
            }
            last = pos;
        }
        return new BlockHitResult(context.getTo(), Direction.UP, BlockPos.containing(context.getTo().x, context.getTo().y, context.getTo().z), true);
    }

    /**
     * The excluded player, source, volume and pitch are ignored.
     */
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        recorded.add(new Recorded("sound", sound, new Vec3(x, y, z)));
    }

    public void gameEvent(GameEvent event, Vec3 pos, GameEvent.Context context) {
        recorded.add(new Recorded("game_event", event, pos));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }
}
