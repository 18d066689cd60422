// Stand-in for Minecraft's Camera.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    /**
     * Fixed at the origin, unlike Minecraft's Camera, which follows the view entity.
     */
    private final Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);

    public Vec3 getPosition() {
        return position;
    }
}
