// Stand-in for Minecraft 1.21.1 (not the game's code): a registered value.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Holder<T> {

    T value();

    record Reference<T>(ResourceLocation key, T value) implements Holder<T> {}
}
