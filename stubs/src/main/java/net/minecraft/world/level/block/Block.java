// Stand-in for Minecraft's Block: solid or not, fluid or not.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState;

    public Block(boolean blocksMotion, boolean fluid) {
        this.defaultState = new BlockState(this, blocksMotion, fluid);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
