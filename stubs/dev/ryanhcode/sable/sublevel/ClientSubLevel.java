// Stand-in for Sable's ClientSubLevel.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

public class ClientSubLevel {
    public final LevelPlot plot = new LevelPlot(this);
    private final SubLevelRenderData renderData;

    public ClientSubLevel(SubLevelRenderData renderData) {
        this.renderData = renderData;
    }

    public SubLevelRenderData getRenderData() {
        return renderData;
    }
}
