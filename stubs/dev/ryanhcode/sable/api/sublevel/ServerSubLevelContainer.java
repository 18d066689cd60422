// Stand-in for Sable's ServerSubLevelContainer.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;

public class ServerSubLevelContainer extends SubLevelContainer {
    public List<ServerSubLevel> getAllSubLevels() {
        return plots.stream().map(plot -> (ServerSubLevel) plot.getSubLevel()).toList();
    }
}
