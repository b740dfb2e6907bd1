// Stand-in for Minecraft 1.21.1 (not the game's code): an NBT int.
package net.minecraft.nbt;

record IntTag(int value) implements Tag {
    public byte getId() { return 3; }
    @Override public String toString() { return String.valueOf(value); }
}
