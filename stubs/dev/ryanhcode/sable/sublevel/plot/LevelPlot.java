// Stand-in for Sable's LevelPlot.
package dev.ryanhcode.sable.sublevel.plot;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;

public class LevelPlot {
    public final Map<ChunkPos, PlotChunkHolder> chunks = new HashMap<>();
    private final Object subLevel;

    public LevelPlot(Object subLevel) {
        this.subLevel = subLevel;
    }

    public Object getSubLevel() {
        return subLevel;
    }

    public Collection<PlotChunkHolder> getLoadedChunks() {
        return chunks.values();
    }
}
