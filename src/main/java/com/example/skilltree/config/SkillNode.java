/*
 * Data for one upgradable skill: which attribute it raises, by how much per level, its item cost,
 * its screen position and its links to other nodes. toJson and fromJson use the same property
 * names in both directions, so a saved node reads back with the same values.
 */
package com.example.skilltree.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class SkillNode {

    public String id;
    public String displayName;
    /**
     * The value "haste" is not an attribute id; AttributeHandler turns it into a mining speed
     * effect instead.
     */
    public String attribute;      // z.B. "minecraft:generic.max_health"
    public double bonusPerLevel;
    public int maxLevel;
    public String costItem;       // Item-ID, z.B. "minecraft:diamond"
    public int costAmount;
    public float x, y;            // Position im Skill Tree
    /**
     * Holds node ids; the defaults list each link on both ends, e.g. atk_1 lists atk_2 and atk_2
     * lists atk_1.
     */
    public List<String> connections = new ArrayList<>();

    public SkillNode() {}

    public SkillNode(String id, String displayName, String attribute,
                     double bonusPerLevel, int maxLevel,
                     String costItem, int costAmount, float x, float y) {
        this.id           = id;
        this.displayName  = displayName;
        this.attribute    = attribute;
        this.bonusPerLevel = bonusPerLevel;
        this.maxLevel     = maxLevel;
        this.costItem     = costItem;
        this.costAmount   = costAmount;
        this.x            = x;
        this.y            = y;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("id",            id);
        o.addProperty("displayName",   displayName);
        o.addProperty("attribute",     attribute);
        o.addProperty("bonusPerLevel", bonusPerLevel);
        o.addProperty("maxLevel",      maxLevel);
        o.addProperty("costItem",      costItem);
        o.addProperty("costAmount",    costAmount);
        o.addProperty("x",             x);
        o.addProperty("y",             y);
        JsonArray ca = new JsonArray();
        for (String c : connections) ca.add(c);
        o.add("connections", ca);
        return o;
    }

    /**
     * Every property except connections is required. JsonObject.get returns null for an absent
     * key, so a missing field throws a NullPointerException, and a wrong type makes the getAs call
     * throw; SkillTreeConfig.load catches either.
     */
    public static SkillNode fromJson(JsonObject o) {
        SkillNode n = new SkillNode();
        n.id            = o.get("id").getAsString();
        n.displayName   = o.get("displayName").getAsString();
        n.attribute     = o.get("attribute").getAsString();
        n.bonusPerLevel = o.get("bonusPerLevel").getAsDouble();
        n.maxLevel      = o.get("maxLevel").getAsInt();
        n.costItem      = o.get("costItem").getAsString();
        n.costAmount    = o.get("costAmount").getAsInt();
        n.x             = o.get("x").getAsFloat();
        n.y             = o.get("y").getAsFloat();
        if (o.has("connections"))
            for (JsonElement e : o.getAsJsonArray("connections"))
                n.connections.add(e.getAsString());
        return n;
    }
}
