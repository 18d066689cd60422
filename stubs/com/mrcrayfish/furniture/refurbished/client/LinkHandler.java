// Stand-in for Refurbished Furniture's LinkHandler.
package com.mrcrayfish.furniture.refurbished.client;

import com.mrcrayfish.furniture.refurbished.electricity.Connection;
import com.mrcrayfish.furniture.refurbished.electricity.IElectricityNode;

import net.minecraft.world.level.Level;

public final class LinkHandler {
    private static final LinkHandler INSTANCE = new LinkHandler();

    public boolean holdingWrench;
    public IElectricityNode linkingNode;
    public IElectricityNode targetNode;
    public Connection targetConnection;

    public static LinkHandler get() {
        return INSTANCE;
    }

    public static boolean isHoldingWrench() {
        return INSTANCE.holdingWrench;
    }

    public int getLinkColour(Level level) {
        return isLinking() && !canLinkToNode(level, targetNode) ? 0xFFFF0000 : 0xFFFFFFFF;
    }

    public boolean isLinking() {
        return linkingNode != null;
    }

    public Connection getTargetConnection() {
        return targetConnection;
    }

    public boolean isTargetNode(IElectricityNode node) {
        return node == targetNode;
    }

    public boolean isLinkingNode(IElectricityNode node) {
        return node == linkingNode;
    }

    public boolean canLinkToNode(Level level, IElectricityNode node) {
        return isLinking() && node != null && node != linkingNode && !node.isNodeConnectionLimitReached();
    }
}
