/*
 * Static holder of all skill trees and the socket limit, read from and written to skilltree.json
 * in the config directory. load fills trees from the file or from built-in defaults, and save
 * writes the current state back. getTree and getNode look entries up by id for the rest of the
 * mod.
 */
package com.example.skilltree.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

public class SkillTreeConfig {

    private static final Path CONFIG_PATH =
            FMLPaths.CONFIGDIR.get().resolve("skilltree.json");
    private static final Gson GSON =
            new GsonBuilder().setPrettyPrinting().create();

    /**
     * load and createDefaults clear and refill this same list, so a caller holding the reference
     * sees the new contents.
     */
    public static List<SkillTree> trees = new ArrayList<>();
    public static int maxSockets = 8;

    public static void load() {
        // A first run writes the defaults to disk so the file exists to be edited. A read failure
        // below only resets memory and does not save.
        if (!Files.exists(CONFIG_PATH)) {
            createDefaults();
            save();
            return;
        }
        try (Reader r = Files.newBufferedReader(CONFIG_PATH)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            // Falls back to 8 when the key is absent. A missing "trees" array, by contrast, makes
            // the loop throw and falls into the catch.
            maxSockets = root.has("maxSockets") ? root.get("maxSockets").getAsInt() : 8;
            // Cleared only after the file parsed, yet a bad node can still throw midway through
            // the loop; createDefaults then clears the partial list again.
            trees.clear();
            for (JsonElement e : root.getAsJsonArray("trees"))
                trees.add(SkillTree.fromJson(e.getAsJsonObject()));
        } catch (Exception ex) {
            ex.printStackTrace();
            // Die fehlerhafte Datei aufheben, bevor das nächste Speichern sie mit den Defaults überschreibt
            try {
                Files.copy(CONFIG_PATH, CONFIG_PATH.resolveSibling("skilltree.json.bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception copyEx) {
                copyEx.printStackTrace();
            }
            createDefaults();
        }
    }

    public static void save() {
        try {
            // Creates the config directory if it is missing. Any I/O error is printed and the call
            // returns without rethrowing.
            Files.createDirectories(CONFIG_PATH.getParent());
            JsonObject root = new JsonObject();
            root.addProperty("maxSockets", maxSockets);
            JsonArray arr = new JsonArray();
            for (SkillTree t : trees) arr.add(t.toJson());
            root.add("trees", arr);
            try (Writer w = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(root, w);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static SkillTree getTree(String id) {
        // Linear search that returns the first tree with that id, or null if none matches.
        return trees.stream().filter(t -> t.id.equals(id)).findFirst().orElse(null);
    }

    public static SkillNode getNode(String treeId, String nodeId) {
        SkillTree t = getTree(treeId);
        // Null when either the tree or the node is absent.
        return t != null ? t.nodes.get(nodeId) : null;
    }

    private static void createDefaults() {
        trees.clear();
        maxSockets = 8;

        SkillTree combat = new SkillTree("combat", "\u2694 Kampf");
        SkillNode atk  = new SkillNode("atk_1",   "Angriffskraft",  "minecraft:generic.attack_damage", 0.5, 10, "minecraft:iron_sword",   8,  300, 300);
        SkillNode atk2 = new SkillNode("atk_2",   "Starke Klinge",  "minecraft:generic.attack_damage", 1.0, 5,  "minecraft:diamond_sword", 4,  500, 300);
        SkillNode hearts = new SkillNode("hearts_1", "Maximale Herzen", "minecraft:generic.max_health", 2.0, 10, "minecraft:nether_star",  1,  300, 500);
        atk.connections.add("atk_2");
        atk2.connections.add("atk_1");
        combat.nodes.put(atk.id, atk);
        combat.nodes.put(atk2.id, atk2);
        combat.nodes.put(hearts.id, hearts);

        SkillTree mining = new SkillTree("mining", "\u26cf Bergbau");
        // "haste" is the marker that AttributeHandler turns into a mining speed effect rather than
        // an attribute modifier.
        SkillNode haste = new SkillNode("haste_1", "Abbaugeschwindigkeit", "haste",                      1.0, 3, "minecraft:iron_pickaxe", 6,  300, 300);
        SkillNode luck  = new SkillNode("luck_1",  "Glueck",               "minecraft:generic.luck",       1.0, 10, "minecraft:emerald",      16, 500, 300);
        haste.connections.add("luck_1");
        luck.connections.add("haste_1");
        mining.nodes.put(haste.id, haste);
        mining.nodes.put(luck.id, luck);

        trees.add(combat);
        trees.add(mining);
    }
}
