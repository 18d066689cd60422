// Stand-in for Refurbished Furniture's Connection, a wire.
package com.mrcrayfish.furniture.refurbished.electricity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public record Connection(BlockPos posA, BlockPos posB, boolean powered, boolean crossingPowerableZone) {
    public BlockPos getPosA() {
        return posA;
    }

    public BlockPos getPosB() {
        return posB;
    }

    public boolean isPowered(Level level) {
        return powered;
    }

    public boolean isCrossingPowerableZone(Level level) {
        return crossingPowerableZone;
    }
}
