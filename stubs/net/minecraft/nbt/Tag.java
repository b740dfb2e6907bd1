// Stand-in for Minecraft 1.21.1 (not the game's code): an NBT value.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_STRING = 8;

    /** The NBT type id: 3 int, 8 string, 9 list, 10 compound. */
    byte getId();
}
