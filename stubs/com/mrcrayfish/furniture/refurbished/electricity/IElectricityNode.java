// Stand-in for Refurbished Furniture's IElectricityNode.
package com.mrcrayfish.furniture.refurbished.electricity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public interface IElectricityNode {
    BlockPos getNodePosition();

    boolean isNodeValid();

    void earlyNodeTick(Level level);

    AABB getNodeInteractBox();

    Level getNodeLevel();

    Set<Connection> getNodeConnections();

    boolean isNodeConnectionLimitReached();
}
