// Stand-in for Sable's SubLevelPhysicsSystem.
package dev.ryanhcode.sable.sublevel.system;

import net.minecraft.server.level.ServerLevel;

public record SubLevelPhysicsSystem(ServerLevel level) {
    public ServerLevel getLevel() {
        return level;
    }
}
