/*
 * A named group of skill nodes keyed by node id, with JSON conversion that nests each node's own
 * toJson and fromJson inside a "nodes" array.
 */
package com.example.skilltree.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class SkillTree {

    public String id;
    public String displayName;
    /**
     * Insertion-ordered, so saving writes nodes in the order they were loaded or added.
     */
    public Map<String, SkillNode> nodes = new LinkedHashMap<>();

    public SkillTree() {}

    public SkillTree(String id, String displayName) {
        this.id          = id;
        this.displayName = displayName;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("id",          id);
        o.addProperty("displayName", displayName);
        JsonArray arr = new JsonArray();
        for (SkillNode n : nodes.values()) arr.add(n.toJson());
        o.add("nodes", arr);
        return o;
    }

    public static SkillTree fromJson(JsonObject o) {
        SkillTree t = new SkillTree();
        t.id          = o.get("id").getAsString();
        t.displayName = o.get("displayName").getAsString();
        if (o.has("nodes"))
            for (JsonElement e : o.getAsJsonArray("nodes")) {
                SkillNode n = SkillNode.fromJson(e.getAsJsonObject());
                // A repeated id replaces the earlier node but keeps that node's original position
                // in the map.
                t.nodes.put(n.id, n);
            }
        return t;
    }
}
