// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;
    private final boolean blocksMotion;
    private final FluidState fluidState;

    public BlockState(Block block, boolean blocksMotion, boolean fluid) {
        this.block = block;
        this.blocksMotion = blocksMotion;
        this.fluidState = new FluidState(!fluid);
    }

    public boolean blocksMotion() {
        return blocksMotion;
    }

    public FluidState getFluidState() {
        return fluidState;
    }

    public boolean is(Block block) {
        return this.block == block;
    }
}
