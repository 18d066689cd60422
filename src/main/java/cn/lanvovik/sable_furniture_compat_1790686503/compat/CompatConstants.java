/*
 * Tick intervals shared by the server node cache and the client sub-level lookup cache.
 */
package cn.lanvovik.sable_furniture_compat_1790686503.compat;

public final class CompatConstants {
    public static final int SYNC_INTERVAL_TICKS = 5;
    public static final int WRENCH_NODE_SYNC_INTERVAL_TICKS = 2;
    public static final int INTERACTION_SCOPE = 5;

    public static final double SUB_LEVEL_EFFICIENCY_LIMIT = 1.0D;

    private CompatConstants() {
    }
}
