/*
 * Keeps one player's skill level per node and the list of socketed nodes, both keyed by the
 * treeId:nodeId string from key(). levelUp raises a level one step at a time up to a cap that the
 * caller passes in. socket only accepts a node that has a level above 0, is not yet socketed and
 * still fits under the slot limit. serializeNBT writes the levels as an int compound under
 * "levels" and the sockets as a string list under "sockets". deserializeNBT replaces all current
 * state from such a tag.
 */
package com.example.skilltree.skill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * Speichert für einen Spieler:
 *  – Level pro Skill-Node (Dictionary: treeId:nodeId → level)
 *  – Welche Nodes aktuell "sockeliert" sind
 */
public class PlayerSkillData implements INBTSerializable<CompoundTag> {

    // treeId + ":" + nodeId → level
    private final Map<String, Integer> levels   = new HashMap<>();
    // Liste sockelierter Keys ("treeId:nodeId")
    private final List<String>         sockets  = new ArrayList<>();

    // ── Hilfsmethode
    public String key(String treeId, String nodeId) { return treeId + ":" + nodeId; }

    // ── Level
    public int getLevel(String treeId, String nodeId) {
        return levels.getOrDefault(key(treeId, nodeId), 0);
    }
    public boolean levelUp(String treeId, String nodeId, int maxLevel) {
        String k = key(treeId, nodeId);
        int cur = levels.getOrDefault(k, 0);
        // Refuses at or above the cap: with maxLevel 3 and a current level of 3, the map stays
        // unchanged and false is returned.
        if (cur >= maxLevel) return false;
        levels.put(k, cur + 1);
        return true;
    }
    /**
     * Returns the backing map itself, so a caller that changes it changes this player's data.
     */
    public Map<String, Integer> all() { return levels; }

    // ── Sockel
    public List<String> getSockets() { return sockets; }

    public boolean isSocketed(String treeId, String nodeId) {
        return sockets.contains(key(treeId, nodeId));
    }

    /** Versucht einen Node zu sockeln. */
    public boolean socket(String treeId, String nodeId, int maxSockets) {
        String k = key(treeId, nodeId);
        if (sockets.contains(k)) return false;       // bereits gesockelt
        if (sockets.size() >= maxSockets) return false;
        if (levels.getOrDefault(k, 0) <= 0) return false;
        sockets.add(k);
        return true;
    }

    public boolean unsocket(String treeId, String nodeId) {
        // List.remove(Object) drops the first match and returns false when the key was not
        // socketed.
        return sockets.remove(key(treeId, nodeId));
    }

    // ── Persistenz
    public void copyFrom(PlayerSkillData other) {
        levels.clear();
        levels.putAll(other.levels);
        sockets.clear();
        sockets.addAll(other.sockets);
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        CompoundTag lvlTag = new CompoundTag();
        for (Map.Entry<String, Integer> e : levels.entrySet())
            lvlTag.putInt(e.getKey(), e.getValue());
        tag.put("levels", lvlTag);
        ListTag sockTag = new ListTag();
        for (String s : sockets)
            sockTag.add(StringTag.valueOf(s));
        tag.put("sockets", sockTag);
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        // Clearing first means keys absent from the tag are not carried over from earlier state.
        levels.clear(); sockets.clear();
        if (tag.contains("levels")) {
            CompoundTag lvlTag = tag.getCompound("levels");
            for (String k : lvlTag.getAllKeys())
                levels.put(k, lvlTag.getInt(k));
        }
        if (tag.contains("sockets")) {
            // Sockets are restored as stored, without the level and slot checks that socket()
            // applies.
            ListTag sockTag = tag.getList("sockets", Tag.TAG_STRING);
            for (int i = 0; i < sockTag.size(); i++)
                sockets.add(sockTag.getString(i));
        }
    }
}
