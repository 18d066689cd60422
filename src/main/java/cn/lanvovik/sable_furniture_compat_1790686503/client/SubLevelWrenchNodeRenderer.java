/*
 * Draws the Refurbished Furniture wrench overlays for electricity nodes that sit inside Sable
 * client sub-levels, so that highlights, wires and node boxes follow the sub-level's transform.
 * findSubLevel maps a node's block position to the sub-level that owns that plot chunk. It
 * memoises each result, misses included, in a static map that is emptied whenever game time enters
 * a new two-tick bucket. draw then builds a camera-relative sub-level matrix and queues lambdas on
 * the shared deferred renderer for the interaction highlight, each connection not yet drawn, and
 * the node's textured box.
 */
package cn.lanvovik.sable_furniture_compat_1790686503.client;

import cn.lanvovik.sable_furniture_compat_1790686503.compat.CompatConstants;

import com.mrcrayfish.furniture.refurbished.client.DeferredElectricRenderer;
import com.mrcrayfish.furniture.refurbished.client.LinkHandler;
import com.mrcrayfish.furniture.refurbished.client.renderer.blockentity.ElectricBlockEntityRenderer;
import com.mrcrayfish.furniture.refurbished.electricity.Connection;
import com.mrcrayfish.furniture.refurbished.electricity.IElectricityNode;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3d;

public final class SubLevelWrenchNodeRenderer {
    /**
     * The colour for unpowered wires, also used as the extra outline colour on the targeted
     * connection.
     */
    private static final int DEFAULT_COLOUR = -1;
    private static final int POWERED_COLOUR = -9652;
    private static final int CROSSING_ZONE_COLOUR = -3983818;

    /**
     * Node position to owning sub-level, or to null when no client sub-level owns that chunk; it
     * is valid only for the bucket held in cacheBucket.
     */
    private static final Map<BlockPos, ClientSubLevel> SUB_LEVEL_CACHE = new HashMap<>();
    /**
     * Starts at Long.MIN_VALUE so that the first lookup always sees a new bucket and clears the
     * map.
     */
    private static long cacheBucket = Long.MIN_VALUE;

    private SubLevelWrenchNodeRenderer() {
    }

    /**
     * Returns null when there is no client level, no sub-level container, no plot at the node's
     * chunk, or a plot whose sub-level is not client-side.
     */
    @Nullable
    public static ClientSubLevel findSubLevel(IElectricityNode node) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null) {
            return null;
        }

        // The cache is cleared every two game ticks
        long bucket = level.getGameTime() / CompatConstants.WRENCH_NODE_SYNC_INTERVAL_TICKS;
        // With an interval of 2, game times 6 and 7 both give bucket 3, so they share entries, and
        // time 8 gives bucket 4, which flushes the map.
        if (bucket != cacheBucket) {
            SUB_LEVEL_CACHE.clear();
            cacheBucket = bucket;
        }

        BlockPos nodePos = node.getNodePosition();
        // Uses containsKey rather than a null check on get, because cached misses are stored as
        // null and would otherwise be looked up again on every call.
        if (SUB_LEVEL_CACHE.containsKey(nodePos)) {
            return SUB_LEVEL_CACHE.get(nodePos);
        }

        ClientSubLevel result = null;
        SubLevelContainer container = SubLevelContainer.getContainer(level);
        if (container != null) {
            // Sub-level blocks live in plot chunks of the host level, so the node's chunk position
            // is enough to find the plot.
            LevelPlot plot = container.getPlot(new ChunkPos(nodePos));
            if (plot != null && plot.getSubLevel() instanceof ClientSubLevel clientSubLevel) {
                result = clientSubLevel;
            }
        }

        SUB_LEVEL_CACHE.put(nodePos, result);
        return result;
    }

    /**
     * Does nothing unless a player exists and is holding the wrench, and unless the sub-level has
     * render data; the drawing itself is only queued, not performed here.
     */
    public static void draw(IElectricityNode node, ClientSubLevel subLevel) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !LinkHandler.isHoldingWrench()) {
            return;
        }
        if (subLevel.getRenderData() == null) {
            return;
        }

        DeferredElectricRenderer renderer = DeferredElectricRenderer.get();
        LinkHandler linkHandler = LinkHandler.get();

        var camera = minecraft.gameRenderer.getMainCamera();
        var cameraPos = camera.getPosition();
        // Sub-level-to-camera matrix; every queued lambda copies it before translating, so the
        // shared instance is never mutated.
        Matrix4f transform = subLevel.getRenderData().getTransformation(
            cameraPos.x,
            cameraPos.y,
            cameraPos.z,
            new Matrix4f()
        );

        BlockPos nodePos = node.getNodePosition();
        Vector3d offset = subLevel.getRenderData().getChunkOffset();
        // Node block position plus the render data's chunk offset gives the node origin in the
        // transform's local space; these values are captured by the deferred lambdas.
        float offsetX = (float) (nodePos.getX() + offset.x());
        float offsetY = (float) (nodePos.getY() + offset.y());
        float offsetZ = (float) (nodePos.getZ() + offset.z());

        if (shouldHighlight(node, linkHandler)) {
            AABB interactBox = node.getNodeInteractBox();
            int colour = linkHandler.getLinkColour(node.getNodeLevel());
            // The highlight box is inflated by 1/32 of a block so that it encloses the node's
            // interact box.
            renderer.deferDraw((pose, consumer) -> {
                Matrix4f localTransform = new Matrix4f(transform)
                    .translate(offsetX, offsetY, offsetZ);
                renderer.drawInvertedColouredBox(
                    localTransform,
                    consumer,
                    interactBox.inflate(0.03125D),
                    colour,
                    0.7F
                );
            });
        }

        Level level = node.getNodeLevel();
        for (Connection connection : node.getNodeConnections()) {
            // The drawn-connections set is shared with the base block-entity renderer, so a wire
            // reached from both of its endpoints is queued only once.
            if (!ElectricBlockEntityRenderer.getDrawnConnections().add(connection)) {
                continue;
            }
            renderer.deferDraw((pose, consumer) -> {
                Vec3 diff = Vec3.atLowerCornerOf(connection.getPosB().subtract(connection.getPosA()));
                // These rotations turn the box's x axis to point along diff. For diff (3,0,0):
                // yRot = atan2(0,3)+π = π, and zRot = atan2(3,0)+π/2 = π.
                double yRot = Math.atan2(-diff.z, diff.x) + Math.PI;
                double zRot = Math.atan2(diff.horizontalDistance(), diff.y) + (Math.PI / 2.0D);

                boolean highlighted = !linkHandler.isLinking() && connection.equals(linkHandler.getTargetConnection());
                int colour = connectionColour(connection, level);
                // Pulse between 0 and 0.2: (sin+1)/2 lies in [0,1] and is scaled by 0.2, so the
                // alpha values below range over 0.7–0.9 and 0.5–0.7.
                float sin = (float) (Math.sin(Util.getMillis() / 500.0D) + 1.0D) / 2.0F * 0.2F;
                // A bar 1/16 thick running from the local origin along +x for the full wire
                // length, before rotation.
                AABB wireBox = new AABB(0.0D, -0.03125D, -0.03125D, diff.length(), 0.03125D, 0.03125D);

                // Starts from the centre of the node block, then rotates the bar toward the other
                // endpoint.
                Matrix4f localTransform = new Matrix4f(transform)
                    .translate(offsetX, offsetY, offsetZ)
                    .translate(0.5F, 0.5F, 0.5F)
                    .rotateY((float) yRot)
                    .rotateZ((float) zRot);

                renderer.drawColouredBox(localTransform, consumer, wireBox, colour, 0.7F + sin);
                // A wider, fainter shell around the core bar gives the wire its two-layer look.
                renderer.drawColouredBox(localTransform, consumer, wireBox.inflate(0.03125D), colour, 0.5F + sin);

                if (highlighted) {
                    renderer.drawColouredBox(localTransform, consumer, wireBox.inflate(0.03125D), DEFAULT_COLOUR, 0.8F);
                }
            });
        }

        // Always queued while the wrench is held, using the 0–0.25 UV corner of the bound texture
        // on the interact box.
        renderer.deferDraw((pose, consumer) -> {
            Matrix4f localTransform = new Matrix4f(transform)
                .translate(offsetX, offsetY, offsetZ);
            renderer.drawTexturedBox(
                localTransform,
                consumer,
                node.getNodeInteractBox(),
                0.0F,
                0.0F,
                0.25F,
                0.25F
            );
        });
    }

    /**
     * Highlights when the node is targeted while no link is in progress and it has free connection
     * slots, when it is the node a link is being made from, or when it is targeted and the current
     * link could attach to it.
     */
    private static boolean shouldHighlight(IElectricityNode node, LinkHandler linkHandler) {
        boolean targeting = linkHandler.isTargetNode(node);
        if (targeting && !linkHandler.isLinking() && !node.isNodeConnectionLimitReached()) {
            return true;
        }
        if (linkHandler.isLinkingNode(node)) {
            return true;
        }
        return linkHandler.canLinkToNode(node.getNodeLevel(), node) && linkHandler.isTargetNode(node);
    }

    private static int connectionColour(Connection connection, Level level) {
        // The crossing-zone check comes first, so a wire that crosses a powerable zone uses that
        // colour even when it is powered.
        if (connection.isCrossingPowerableZone(level)) {
            return CROSSING_ZONE_COLOUR;
        }
        return connection.isPowered(level) ? POWERED_COLOUR : DEFAULT_COLOUR;
    }
}
