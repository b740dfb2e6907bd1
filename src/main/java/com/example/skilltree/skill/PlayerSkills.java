/*
 * Tracks one integer level per SkillType for a player, starting every type at 0 and raising it one
 * step at a time up to that type's maxLevel. save writes each level under the type's id, and load
 * reads the levels back, capping each at maxLevel. The INBTSerializable methods only delegate to
 * these two.
 */
package com.example.skilltree.skill;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * Holds all skill levels for a player.
 * Max level per skill is defined by SkillType.maxLevel.
 */
public class PlayerSkills implements INBTSerializable<CompoundTag> {

    private final Map<SkillType, Integer> levels = new EnumMap<>(SkillType.class);

    public PlayerSkills() {
        for (SkillType t : SkillType.values()) {
            levels.put(t, 0);
        }
    }

    // ── Getters ──────────────────────────────────────────────────────────

    public int getLevel(SkillType type) {
        return levels.getOrDefault(type, 0);
    }

    /** Returns true if the level was actually increased. */
    public boolean levelUp(SkillType type) {
        int current = getLevel(type);
        // For example, a type with maxLevel 5 that is already at level 5 stays at 5, and the
        // method returns false.
        if (current >= type.maxLevel) return false;
        levels.put(type, current + 1);
        return true;
    }

    /** Copies skill levels from another PlayerSkills object. */
    public void copyFrom(PlayerSkills other) {
        for (SkillType t : SkillType.values()) {
            levels.put(t, other.levels.getOrDefault(t, 0));
        }
    }

    // ── Serialisierung ────────────────────────────────────────────────────

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        return save();
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        load(tag);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        for (SkillType t : SkillType.values()) {
            tag.putInt(t.id, levels.getOrDefault(t, 0));
        }
        return tag;
    }

    public void load(CompoundTag tag) {
        for (SkillType t : SkillType.values()) {
            if (tag.contains(t.id)) {
                // A stored value above the cap is lowered, so 15 for a type with maxLevel 10 loads
                // as 10; types missing from the tag keep their current level.
                levels.put(t, Math.min(tag.getInt(t.id), t.maxLevel));
            }
        }
    }
}
