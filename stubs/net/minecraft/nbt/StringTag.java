// Stand-in for Minecraft 1.21.1 (not the game's code): an NBT string.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) { return new StringTag(value); }
    public byte getId() { return 8; }
    @Override public String toString() { return '"' + value + '"'; }
}
