/*
 * Checks the mod from three sides. First, the packaged metadata and mixin config must resolve to a
 * compiled client mixin that names the electric renderer. Second, server ticks must reach the
 * right nodes in the right order. Third, client rendering must draw a node's highlight and wires
 * in the sub-level's pose only when it should. The tests build their worlds with Example's helpers
 * and read results from Example.LOG and from the boxes the deferred renderer records. Those, along
 * with the Minecraft and LinkHandler singletons, are static and never reset, so the tick test's
 * exact log check holds only while no other test posts a tick before it.
 */
package cn.lanvovik.sable_furniture_compat_1790686503;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanvovik.sable_furniture_compat_1790686503.compat.CompatConstants;

import com.mrcrayfish.furniture.refurbished.client.LinkHandler;
import com.mrcrayfish.furniture.refurbished.client.renderer.blockentity.ElectricBlockEntityRenderer;
import com.mrcrayfish.furniture.refurbished.electricity.Connection;

import example.Example;
import example.Example.Module;
import example.Example.Node;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

import org.junit.jupiter.api.Test;

class SableFurnitureCompatTest {
    @Test
    void metadataNamesTheModAndAConfigWhoseClientMixinTargetsTheRenderer() throws Exception {
        String metadata = read("META-INF/neoforge.mods.toml");
        assertTrue(metadata.contains("modId = \"" + SableFurnitureCompat.MODID + "\""));
        // The greedy leading .* takes the last config entry. When nothing matches, replaceAll
        // returns the whole text unchanged and read fails, since no resource has that name.
        String config = read(metadata.replaceAll("(?s).*config = \"([^\"]+)\".*", "$1"));
        // Joins the mixin package with the first name in the client array, so package a.b and
        // entry X give a.b.X. The check then looks for the renderer's slash-separated name, the
        // form class files store class names in.
        String mixin = config.replaceAll("(?s).*\"package\": \"([^\"]+)\".*\"client\": \\[\\s*\"([^\"]+)\".*", "$1.$2");
        assertTrue(read(mixin.replace('.', '/') + ".class")
            .contains(ElectricBlockEntityRenderer.class.getName().replace('.', '/')));
    }

    @Test
    void ticksModulesThenSourcesThenModulesOncePerGameTickOnLiveSubLevelsAndFindsNewNodesOnTheNextCollection() {
        new SableFurnitureCompat();
        ServerLevel level = new ServerLevel();
        var plot = Example.serverSubLevel(level).getPlot();
        // The source is built before the modules, so the expected log order must come from node
        // kind, not insertion order.
        new Example.Source("generator", at(0), level, plot);
        new Module("lamp", at(1), level, plot);
        // None of the next three nodes may appear in the log. broken is invalid. The node at
        // at(16) sits in chunk x 1_250_001, which tickingChunks makes the level tick itself. The
        // last node is on a sub-level flagged removed, whose plot stays in the container.
        new Module("broken", at(2), level, plot).valid = false;
        new Module("ticked by the level", at(16), level, plot);
        level.tickingChunks.add(new ChunkPos(at(16)));
        var removed = Example.serverSubLevel(level);
        removed.removed = true;
        new Module("removed", at(32), level, removed.getPlot());

        // Both posts fall at game time 0, so the second must add nothing to the log.
        Example.physicsTick(level);
        Example.physicsTick(level);
        assertEquals(List.of("lamp earlyNodeTick", "generator earlyNodeTick", "lamp moduleTick"), Example.LOG);

        new Module("late", at(3), level, plot);
        // With N as SYNC_INTERVAL_TICKS, the post-increment compares the old value first, so ticks
        // are posted at game times 1 through N+1, which is N+1 ticks. The node added after the
        // first collection must then show up in exactly one of them.
        while (level.gameTime++ <= CompatConstants.SYNC_INTERVAL_TICKS) {
            Example.physicsTick(level);
        }
        assertEquals(1, Collections.frequency(Example.LOG, "late moduleTick"));
    }

    @Test
    void drawsTheHighlightedNodeAndEachWireOnceThroughTheSubLevelsPoseOnlyWithTheWrenchAndOnASubLevel() throws Exception {
        Node lamp = Example.clientLamp();
        BlockPos pos = lamp.getNodePosition();
        Connection target = new Connection(pos, at(-2), false, false);
        Connection drawn = new Connection(pos, at(1), true, false);
        lamp.connections.addAll(List.of(new Connection(pos, at(4), true, false), new Connection(pos, at(3), true, true),
            target, drawn));
        LinkHandler.get().targetNode = lamp;
        LinkHandler.get().targetConnection = target;
        // drawn is put in the shared drawn set before weaving, as a wire already drawn this frame,
        // which leaves three of the lamp's four wires to draw.
        ElectricBlockEntityRenderer.getDrawnConnections().add(drawn);

        assertTrue(Example.weave(lamp));
        List<String> boxes = Example.frame();

        // The last recorded box must be textured, white and at full alpha, at the lamp's posed
        // spot traced in clientLamp.
        assertEquals("textured FFFFFFFF alpha 1.00 at 100.00 70.00 98.00", boxes.get(boxes.size() - 1));
        // Grouping by the first 17 characters, the kind plus the eight-digit colour, counts nine
        // boxes in five groups. Alpha and position are ignored here.
        assertEquals(Map.of("inverted FFFFFFFF", 1L, "coloured FFFFDA4C", 2L, "coloured FFC33636", 2L,
            "coloured FFFFFFFF", 3L, "textured FFFFFFFF", 1L),
            boxes.stream().collect(Collectors.groupingBy(box -> box.substring(0, 17), Collectors.counting())));

        // A node on no plot is not on any sub-level, so the original must run.
        assertFalse(Example.weave(new Node("switch", new BlockPos(0, 64, 0), lamp.getNodeLevel(), null)));
        // The wrench stays off in the shared LinkHandler after this test.
        LinkHandler.get().holdingWrench = false;
        assertFalse(Example.weave(lamp));
    }

    /**
     * Each step of 16 in x moves one chunk: at(0) to at(15) are in chunk x 1_250_000, at(16) is in
     * 1_250_001 and at(32) is in 1_250_002.
     */
    private static BlockPos at(int x) {
        return new BlockPos(20_000_000 + x, 64, 0);
    }

    /**
     * Decodes with the platform's default charset. A missing resource gives a null stream, so
     * readAllBytes throws a NullPointerException.
     */
    private static String read(String resource) throws Exception {
        return new String(ClassLoader.getSystemResourceAsStream(resource).readAllBytes());
    }
}
