/*
 * Runs the compat mod outside the game and prints what it does. main builds a server level with
 * one sub-level holding a lamp module and a generator source, posts two post-physics ticks through
 * NeoForge's event bus, and prints what the nodes logged. It then sets up a client level with a
 * rotated sub-level and calls the mixin's injected head by reflection, once for a node on that
 * sub-level and once for a node on no plot. Last, it prints the boxes the deferred renderer
 * recorded. Nodes make themselves findable by adding themselves to their plot chunk's block-entity
 * map when constructed, and they record ticks in the static LOG. The helpers are public so the
 * tests can reuse them, and they share the Minecraft, LinkHandler and renderer singletons, so the
 * client level, the wrench flag and any queued draws set by one call remain for the next.
 */
package example;

import cn.lanvovik.sable_furniture_compat_1790686503.SableFurnitureCompat;
import cn.lanvovik.sable_furniture_compat_1790686503.mixin.client.ElectricBlockEntityRendererMixin;

import com.mrcrayfish.furniture.refurbished.client.DeferredElectricRenderer;
import com.mrcrayfish.furniture.refurbished.client.LinkHandler;
import com.mrcrayfish.furniture.refurbished.client.renderer.blockentity.ElectricBlockEntityRenderer;
import com.mrcrayfish.furniture.refurbished.electricity.Connection;
import com.mrcrayfish.furniture.refurbished.electricity.IElectricityNode;
import com.mrcrayfish.furniture.refurbished.electricity.IModuleNode;
import com.mrcrayfish.furniture.refurbished.electricity.ISourceNode;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.neoforge.event.ForgeSablePostPhysicsTickEvent;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevelRenderData;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;
import dev.ryanhcode.sable.sublevel.plot.PlotChunkHolder;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Plays the host: NeoForge's loader, Sable's physics tick, the Mixin weaver and the renderer's frame. */
public final class Example {
    /**
     * Every earlyNodeTick and moduleTick call appends here in call order. The list is static and
     * never cleared, so main and all tests in one run share it.
     */
    public static final List<String> LOG = new ArrayList<>();

    private Example() {
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        // Constructed first, as the loader would, before any tick is posted.
        new SableFurnitureCompat();
        ServerLevel level = new ServerLevel();
        LevelPlot plot = serverSubLevel(level).getPlot();
        // Both nodes fall in plot chunk x 1_250_000 (20_000_002 >> 4 and 20_000_004 >> 4), so they
        // share one PlotChunkHolder.
        new Module("lamp", new BlockPos(20_000_002, 64, 0), level, plot);
        new Source("generator", new BlockPos(20_000_004, 64, 0), level, plot);
        // Posts one tick at game time 0 and one at game time 1.
        for (; level.gameTime < 2; level.gameTime++) {
            physicsTick(level);
        }
        System.out.println("ticked: " + LOG);

        Node lamp = clientLamp();
        Node grounded = new Node("switch", new BlockPos(0, 64, 0), lamp.level, null);
        System.out.println("cancelled (lamp, switch): " + weave(lamp) + ", " + weave(grounded));
        frame().forEach(System.out::println);
    }

    /**
     * Adds the new sub-level's plot to the level's container. Each call adds another plot, so one
     * level can hold several, as the tick test needs for its removed sub-level.
     */
    public static ServerSubLevel serverSubLevel(ServerLevel level) {
        ServerSubLevel subLevel = new ServerSubLevel();
        SubLevelContainer.getContainer(level).plots.add(subLevel.getPlot());
        return subLevel;
    }

    /**
     * Each call wraps the level in a fresh physics-system record and posts synchronously on the
     * shared bus, so every listener has run by the time this returns.
     */
    public static void physicsTick(ServerLevel level) {
        NeoForge.EVENT_BUS.post(new ForgeSablePostPhysicsTickEvent(new SubLevelPhysicsSystem(level)));
    }

    /**
     * Replaces the client singleton's level with a fresh one, so the weakly keyed container lookup
     * creates a new, empty container for it. It also turns the wrench on in the shared
     * LinkHandler, which stays on until something clears it.
     */
    public static Node clientLamp() {
        var minecraft = Minecraft.getInstance();
        minecraft.level = new ClientLevel();
        minecraft.player = "player";
        LinkHandler.get().holdingWrench = true;
        // The lamp's plot x of 20_000_002 plus the chunk offset of -20_000_000 gives local (2, 0,
        // 0). A quarter turn about Y maps that to (0, 0, -2). Adding the sub-level position (100,
        // 70, 100), with the camera at the origin, gives (100, 70, 98), the spot the render test
        // expects.
        var subLevel = new ClientSubLevel(new SubLevelRenderData(new Vector3d(100.0D, 70.0D, 100.0D),
            new Quaternionf().rotateY((float) Math.PI / 2.0F), new Vector3d(-20_000_000.0D, -64.0D, 0.0D)));
        SubLevelContainer.getContainer(minecraft.level).plots.add(subLevel.plot);
        // Placed in the same plot the client container now holds, so a lookup by the lamp's chunk
        // finds this sub-level.
        return new Node("lamp", new BlockPos(20_000_002, 64, 0), minecraft.level, subLevel.plot);
    }

    /** The Mixin weaver: true when the injected head cancelled the original. */
    public static boolean weave(IElectricityNode node) throws ReflectiveOperationException {
        // Finds the handler by exact name and parameter types, so a rename or signature change
        // fails here with NoSuchMethodException. It is later invoked with a null target, so the
        // handler must be static.
        var injected = ElectricBlockEntityRendererMixin.class
            .getDeclaredMethod("sfc$renderOnSubLevel", IElectricityNode.class, CallbackInfo.class);
        injected.setAccessible(true);
        // Created cancellable; Mixin's CallbackInfo throws if cancel is called on one that is not.
        var ci = new CallbackInfo("drawNodeAndConnections", true);
        injected.invoke(null, node, ci);
        // As with a real head injection, the original body runs only when the handler did not
        // cancel.
        if (!ci.isCancelled()) {
            ElectricBlockEntityRenderer.drawNodeAndConnections(node);
        }
        return ci.isCancelled();
    }

    /**
     * Runs and empties every queued deferred draw against an identity pose, so any translation in
     * the recorded boxes comes from the draws themselves.
     */
    public static List<String> frame() {
        List<String> boxes = DeferredElectricRenderer.get().draw();
        // Empties the renderer's static drawn-connections set, so wires noted as drawn in this
        // frame are not skipped in the next.
        ElectricBlockEntityRenderer.getDrawnConnections().clear();
        return boxes;
    }

    /**
     * A minimal node that is also a block entity, so it can sit in a plot chunk's block-entity
     * map.
     */
    public static class Node extends BlockEntity implements IElectricityNode {
        final String name;
        final BlockPos pos;
        final Level level;
        public final Set<Connection> connections = new HashSet<>();
        public boolean valid = true;

        public Node(String name, BlockPos pos, Level level, LevelPlot plot) {
            this.name = name;
            this.pos = pos;
            this.level = level;
            // A null plot leaves the node off every sub-level. The holder for its chunk is created
            // on first use, and a second node at the same position replaces the first in the map.
            if (plot != null) {
                plot.chunks.computeIfAbsent(new ChunkPos(pos), key -> new PlotChunkHolder())
                    .getChunk().getBlockEntities().put(pos, this);
            }
        }

        public BlockPos getNodePosition() {
            return pos;
        }

        public boolean isNodeValid() {
            return valid;
        }

        /**
         * Logs its name only; the level argument is ignored.
         */
        public void earlyNodeTick(Level level) {
            LOG.add(name + " earlyNodeTick");
        }

        /**
         * A fixed cube from 0.25 to 0.75 on each axis, whatever the node's position.
         */
        public AABB getNodeInteractBox() {
            return new AABB(0.25D, 0.25D, 0.25D, 0.75D, 0.75D, 0.75D);
        }

        public Level getNodeLevel() {
            return level;
        }

        public Set<Connection> getNodeConnections() {
            return connections;
        }

        /**
         * Becomes true at the fifth connection, so LinkHandler's canLinkToNode rejects a node that
         * already holds five or more.
         */
        public boolean isNodeConnectionLimitReached() {
            return connections.size() >= 5;
        }
    }

    public static class Module extends Node implements IModuleNode {
        public Module(String name, BlockPos pos, Level level, LevelPlot plot) {
            super(name, pos, level, plot);
        }

        public void moduleTick(Level level) {
            LOG.add(name + " moduleTick");
        }
    }

    public static class Source extends Node implements ISourceNode {
        public Source(String name, BlockPos pos, Level level, LevelPlot plot) {
            super(name, pos, level, plot);
        }
    }
}
