// Stand-in for Minecraft 1.21.1 (not the game's code): access to the registries while (de)serializing.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
