// Stand-in for Sable's render data of a client sub-level.
package dev.ryanhcode.sable.sublevel;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3d;

public record SubLevelRenderData(Vector3d position, Quaternionf orientation, Vector3d chunkOffset) {
    public Matrix4f getTransformation(double cameraX, double cameraY, double cameraZ, Matrix4f dest) {
        return dest.translation((float) (position.x - cameraX), (float) (position.y - cameraY),
            (float) (position.z - cameraZ)).rotate(orientation);
    }

    public Vector3d getChunkOffset() {
        return chunkOffset;
    }
}
