// Stand-in for Refurbished Furniture's IModuleNode.
package com.mrcrayfish.furniture.refurbished.electricity;

import net.minecraft.world.level.Level;

public interface IModuleNode extends IElectricityNode {
    void moduleTick(Level level);
}
