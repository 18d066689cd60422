// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public final Set<ChunkPos> tickingChunks = new HashSet<>();

    public boolean isClientSide() {
        return false;
    }

    /**
     * Only tickingChunks decides here; Minecraft asks the chunk source whether the chunk ticks.
     */
    public boolean shouldTickBlocksAt(BlockPos pos) {
        return tickingChunks.contains(new ChunkPos(pos));
    }
}
