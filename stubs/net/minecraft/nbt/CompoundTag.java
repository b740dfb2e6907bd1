// Stand-in for Minecraft 1.21.1 (not the game's code): an NBT compound of named values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() { return 10; }

    public void put(String key, Tag tag) { tags.put(key, tag); }

    public void putInt(String key, int value) { tags.put(key, new IntTag(value)); }

    public boolean contains(String key) { return tags.containsKey(key); }

    public Set<String> getAllKeys() { return tags.keySet(); }

    public int getInt(String key) { return tags.get(key) instanceof IntTag i ? i.value() : 0; }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under the key if its elements are of the given type (an empty list matches any), else an empty one. */
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.size() == 0 || l.elementType() == type) ? l : new ListTag();
    }

    @Override
    public String toString() {
        return tags.entrySet().stream().map(e -> '"' + e.getKey() + "\":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
