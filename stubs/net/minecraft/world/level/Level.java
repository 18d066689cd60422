// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

public abstract class Level {
    /**
     * A settable field here; Minecraft reads game time from the level data.
     */
    public long gameTime;

    public long getGameTime() {
        return gameTime;
    }

    public abstract boolean isClientSide();
}
