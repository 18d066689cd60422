/*
 * Runs Refurbished Furniture electricity ticks for nodes inside Sable server sub-levels, driven by
 * the post-physics tick event. Each server level gets a LevelState that lets only the first event
 * per game tick through. For every live sub-level it then fetches a cached list of electricity
 * block entities, rebuilt from the plot's loaded chunks on a countdown. tickNodes runs three
 * passes over that list: early ticks for modules, early ticks for sources, then module ticks.
 * Nodes at positions the level already ticks are skipped, so no node is ticked twice.
 */
package cn.lanvovik.sable_furniture_compat_1790686503.compat;

import com.mrcrayfish.furniture.refurbished.electricity.IElectricityNode;
import com.mrcrayfish.furniture.refurbished.electricity.IModuleNode;
import com.mrcrayfish.furniture.refurbished.electricity.ISourceNode;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.neoforge.event.ForgeSablePostPhysicsTickEvent;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.plot.PlotChunkHolder;
import dev.ryanhcode.sable.sublevel.plot.ServerLevelPlot;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

public final class SubLevelElectricityHandler {
    /**
     * Weak keys let a level's state be dropped once nothing else references the level.
     */
    private static final Map<ServerLevel, LevelState> LEVEL_STATES = new WeakHashMap<>();

    private SubLevelElectricityHandler() {
    }

    public static void onPostPhysicsTick(ForgeSablePostPhysicsTickEvent event) {
        SubLevelPhysicsSystem physicsSystem = event.getPhysicsSystem();
        if (physicsSystem == null) {
            return;
        }

        ServerLevel level = physicsSystem.getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }

        // Only process each game tick once per level
        long gameTime = level.getGameTime();
        // The state persists across events; lastProcessedTick compares equal only when a second
        // event arrives within the same game tick.
        LevelState state = LEVEL_STATES.computeIfAbsent(level, ignored -> new LevelState());
        if (state.lastProcessedTick == gameTime) {
            return;
        }
        state.lastProcessedTick = gameTime;

        ServerSubLevelContainer container = SubLevelContainer.getContainer(level);
        if (container == null) {
            return;
        }

        // Removed or null sub-levels are skipped, but their cached entries in LevelState are left
        // in place.
        for (ServerSubLevel subLevel : container.getAllSubLevels()) {
            if (subLevel == null || subLevel.isRemoved()) {
                continue;
            }

            List<IElectricityNode> nodes = state.getNodes(subLevel);
            if (nodes.isEmpty()) {
                continue;
            }

            tickNodes(level, nodes);
        }
    }

    /**
     * Every module and source finishes earlyNodeTick before any moduleTick runs; a node that is
     * both a module and a source gets earlyNodeTick twice.
     */
    private static void tickNodes(ServerLevel level, List<IElectricityNode> nodes) {
        for (IElectricityNode node : nodes) {
            if (node instanceof IModuleNode && shouldTickerHandle(level, node)) {
                node.earlyNodeTick(level);
            }
        }

        for (IElectricityNode node : nodes) {
            if (node instanceof ISourceNode && shouldTickerHandle(level, node)) {
                node.earlyNodeTick(level);
            }
        }

        for (IElectricityNode node : nodes) {
            if (!(node instanceof IModuleNode module) || !shouldTickerHandle(level, node)) {
                continue;
            }
            module.moduleTick(level);
        }
    }

    // Only handle nodes whose block position is not ticked by the level itself
    private static boolean shouldTickerHandle(ServerLevel level, IElectricityNode node) {
        // isNodeValid is checked before the position query, so an invalid node never reaches
        // shouldTickBlocksAt.
        return node.isNodeValid() && !level.shouldTickBlocksAt(node.getNodePosition());
    }

    /**
     * Returns an empty list when the sub-level has no plot, and skips holders whose chunk is null;
     * only block entities that implement IElectricityNode are kept.
     */
    private static List<IElectricityNode> collectNodes(ServerSubLevel subLevel) {
        List<IElectricityNode> nodes = new ArrayList<>();

        ServerLevelPlot plot = subLevel.getPlot();
        if (plot == null) {
            return nodes;
        }

        for (PlotChunkHolder holder : plot.getLoadedChunks()) {
            LevelChunk chunk = holder.getChunk();
            if (chunk == null) {
                continue;
            }

            for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
                if (blockEntity instanceof IElectricityNode node) {
                    nodes.add(node);
                }
            }
        }

        return nodes;
    }

    private static final class LevelState {
        /**
         * Long.MIN_VALUE never equals a real game time, so the first event for a level is always
         * processed.
         */
        private long lastProcessedTick = Long.MIN_VALUE;
        private final Map<UUID, List<IElectricityNode>> nodesBySubLevel = new HashMap<>();
        private final Map<UUID, Integer> refreshCountdown = new HashMap<>();

        /**
         * Serves the cached list while the countdown is positive, decrementing it each call. After
         * a rebuild sets it to 5, the next five calls return the cache (5→0), and the sixth call
         * rebuilds, so lists refresh every sixth processed tick. A sub-level with no entry yet is
         * always rebuilt.
         */
        List<IElectricityNode> getNodes(ServerSubLevel subLevel) {
            UUID id = subLevel.getUniqueId();
            Integer countdown = refreshCountdown.get(id);
            List<IElectricityNode> nodes = nodesBySubLevel.get(id);

            if (nodes != null && countdown != null && countdown > 0) {
                refreshCountdown.put(id, countdown - 1);
                return nodes;
            }

            nodes = collectNodes(subLevel);
            nodesBySubLevel.put(id, nodes);
            refreshCountdown.put(id, CompatConstants.SYNC_INTERVAL_TICKS);
            return nodes;
        }
    }
}
