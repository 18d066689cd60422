// Stand-in for Sable's ServerSubLevel.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.sublevel.plot.ServerLevelPlot;

import java.util.UUID;

public class ServerSubLevel {
    private final UUID uniqueId = UUID.randomUUID();
    private final ServerLevelPlot plot = new ServerLevelPlot(this);
    public boolean removed;

    public UUID getUniqueId() {
        return uniqueId;
    }

    public ServerLevelPlot getPlot() {
        return plot;
    }

    public boolean isRemoved() {
        return removed;
    }
}
