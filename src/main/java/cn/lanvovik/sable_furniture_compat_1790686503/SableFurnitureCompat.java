/*
 * Registers the mod under its ID and, when constructed, subscribes the sub-level electricity
 * handler to Sable's post-physics tick event on the NeoForge bus.
 */
package cn.lanvovik.sable_furniture_compat_1790686503;

import cn.lanvovik.sable_furniture_compat_1790686503.compat.SubLevelElectricityHandler;

import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod(SableFurnitureCompat.MODID)
public class SableFurnitureCompat {
    public static final String MODID = "sable_furniture_compat_1790686503";

    public SableFurnitureCompat() {
        NeoForge.EVENT_BUS.addListener(SubLevelElectricityHandler::onPostPhysicsTick);
    }
}
