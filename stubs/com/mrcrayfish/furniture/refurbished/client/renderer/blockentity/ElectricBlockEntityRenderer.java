// Stand-in for Refurbished Furniture's ElectricBlockEntityRenderer; its pass draws nothing.
package com.mrcrayfish.furniture.refurbished.client.renderer.blockentity;

import com.mrcrayfish.furniture.refurbished.electricity.Connection;
import com.mrcrayfish.furniture.refurbished.electricity.IElectricityNode;

import java.util.HashSet;
import java.util.Set;

public class ElectricBlockEntityRenderer {
    private static final Set<Connection> DRAWN_CONNECTIONS = new HashSet<>();

    public static Set<Connection> getDrawnConnections() {
        return DRAWN_CONNECTIONS;
    }

    public static void drawNodeAndConnections(IElectricityNode node) {
    }
}
