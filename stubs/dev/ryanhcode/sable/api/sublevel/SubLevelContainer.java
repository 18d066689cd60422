// Stand-in for Sable's SubLevelContainer of a level.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class SubLevelContainer {
    private static final WeakHashMap<Level, SubLevelContainer> CONTAINERS = new WeakHashMap<>();

    public final List<LevelPlot> plots = new ArrayList<>();

    public static <T extends SubLevelContainer> T getContainer(Level level) {
        return (T) CONTAINERS.computeIfAbsent(level,
            key -> key instanceof ServerLevel ? new ServerSubLevelContainer() : new SubLevelContainer());
    }

    public LevelPlot getPlot(ChunkPos pos) {
        return plots.stream().filter(plot -> plot.chunks.containsKey(pos)).findFirst().orElse(null);
    }
}
