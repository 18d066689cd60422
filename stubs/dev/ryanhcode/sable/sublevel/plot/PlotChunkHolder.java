// Stand-in for Sable's PlotChunkHolder.
package dev.ryanhcode.sable.sublevel.plot;

import net.minecraft.world.level.chunk.LevelChunk;

public class PlotChunkHolder {
    private final LevelChunk chunk = new LevelChunk();

    public LevelChunk getChunk() {
        return chunk;
    }
}
