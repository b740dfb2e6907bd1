// Stand-in for Minecraft 1.21.1 (not the game's code): the effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    public static final Holder<MobEffect> DIG_SPEED =
            new Holder.Reference<>(ResourceLocation.fromNamespaceAndPath("minecraft", "haste"), new MobEffect());
}
