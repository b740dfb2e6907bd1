// Stand-in for Minecraft 1.21.1 (not the game's code): an NBT list of one element type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {

    private final List<Tag> list = new ArrayList<>();

    public byte getId() { return 9; }

    byte elementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }

    /**
     * A tag of another type is dropped here and false is returned, unlike Minecraft's ListTag,
     * which throws UnsupportedOperationException on a type mismatch.
     */
    public boolean add(Tag tag) {
        if (!list.isEmpty() && tag.getId() != elementType()) return false;
        return list.add(tag);
    }

    public int size() { return list.size(); }

    public String getString(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof StringTag s ? s.value() : "";
    }

    @Override
    public String toString() { return list.toString(); }
}
