/*
 * Hooks the start of the electric renderer's static node-drawing method so that, while a wrench is
 * held, nodes found on a client sub-level are drawn by SubLevelWrenchNodeRenderer instead of the
 * original code.
 */
package cn.lanvovik.sable_furniture_compat_1790686503.mixin.client;

import cn.lanvovik.sable_furniture_compat_1790686503.client.SubLevelWrenchNodeRenderer;

import com.mrcrayfish.furniture.refurbished.client.LinkHandler;
import com.mrcrayfish.furniture.refurbished.client.renderer.blockentity.ElectricBlockEntityRenderer;
import com.mrcrayfish.furniture.refurbished.electricity.IElectricityNode;

import dev.ryanhcode.sable.sublevel.ClientSubLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ElectricBlockEntityRenderer.class, remap = false)
public abstract class ElectricBlockEntityRendererMixin {

    /**
     * When holding a wrench and the node belongs to a client sub-level, draw the whole
     * visualization through {@link SubLevelWrenchNodeRenderer} and cancel the original pass.
     */
    @Inject(method = "drawNodeAndConnections", at = @At("HEAD"), cancellable = true, remap = false)
    private static void sfc$renderOnSubLevel(IElectricityNode node, CallbackInfo ci) {
        // Without a wrench the hook returns at once and the original method runs unchanged.
        if (!LinkHandler.isHoldingWrench()) return;
        ClientSubLevel sub = SubLevelWrenchNodeRenderer.findSubLevel(node);
        // A null result means the node has no client sub-level, so the original drawing proceeds.
        if (sub == null) return;
        SubLevelWrenchNodeRenderer.draw(node, sub);
        // Cancelling after the custom draw stops the original body from also drawing this node.
        ci.cancel();
    }
}
