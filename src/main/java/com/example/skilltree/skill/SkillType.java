/*
 * Defines the fixed set of player skills. Each one carries a lookup id, a display name, an effect
 * key, a level cap, and a cost item with an amount. It also provides the bonus each level gives
 * and a lookup by id.
 */
package com.example.skilltree.skill;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum SkillType {

    ATK_DAMAGE(
        "atk_damage",
        "⚔ Angriffschaden",
        "attack_damage",
        10,
        Items.IRON_SWORD,
        8
    ),
    LUCK(
        "luck",
        "🍀 Glück",
        "luck",
        10,
        Items.EMERALD,
        16
    ),
    MINING_SPEED(
        "mining_speed",
        "⛏ Abbaugeschwindigkeit",
        "haste",
        5,
        Items.IRON_PICKAXE,
        6
    ),
    MAX_HEARTS(
        "max_hearts",
        "❤ Maximale Herzen",
        "max_health",
        10,
        Items.NETHER_STAR,
        1
    );

    public final String id;
    public final String displayName;
    /** Potion effect / attribute key */
    public final String effectKey;
    public final int maxLevel;
    public final Item costItem;
    public final int costAmount;

    SkillType(String id, String displayName, String effectKey, int maxLevel, Item costItem, int costAmount) {
        this.id          = id;
        this.displayName = displayName;
        this.effectKey   = effectKey;
        this.maxLevel    = maxLevel;
        this.costItem    = costItem;
        this.costAmount  = costAmount;
    }

    /**
     * Returns the bonus value for a given level.
     */
    public double getBonusAtLevel(int level) {
        // The bonus grows linearly with level: ATK_DAMAGE at level 4 gives 2.0, and MAX_HEARTS at
        // level 3 gives 6.0.
        return switch (this) {
            case ATK_DAMAGE -> level * 0.5;
            case LUCK -> level * 1.0;
            case MINING_SPEED -> level * 1.0;
            case MAX_HEARTS -> level * 2.0; // 2 health points = 1 heart
        };
    }

    /** Finds a SkillType by its string ID. */
    public static SkillType byId(String id) {
        for (SkillType t : values()) {
            // Matching is exact and case-sensitive; an unknown id falls through to null, which
            // callers need to handle.
            if (t.id.equals(id)) return t;
        }
        return null;
    }
}
