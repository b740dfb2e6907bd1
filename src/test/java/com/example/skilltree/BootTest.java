/*
 * Boots the example host on an empty temporary game directory and checks that the first start
 * writes config/skilltree.json with maxSockets 8 and the trees combat and mining. It also checks
 * that the client ends up holding its own list of the same trees. The gameDir property has to be
 * set before ExampleHost.boot() so that the config is written inside the temp directory.
 */
package com.example.skilltree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.example.skilltree.config.SkillTree;
import com.example.skilltree.config.SkillTreeConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import example.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BootTest {

    @TempDir
    static Path gameDir;

    @Test
    void firstStartWritesTheDefaultTreesAndTheClientReceivesThem() throws Exception {
        System.setProperty("gameDir", gameDir.toString());
        // Captured before boot, so the later assertNotSame shows that boot replaced
        // SkillTreeConfig.trees with a different list object.
        List<SkillTree> serverTrees = SkillTreeConfig.trees;

        ExampleHost.boot();

        JsonObject root = JsonParser.parseString(
                Files.readString(gameDir.resolve("config/skilltree.json"))).getAsJsonObject();
        assertEquals(8, root.get("maxSockets").getAsInt());
        assertEquals(List.of("combat", "mining"), root.getAsJsonArray("trees").asList().stream()
                .map(t -> t.getAsJsonObject().get("id").getAsString()).toList());
        // the client's trees are its own copy, read from the sync packet
        assertNotSame(serverTrees, SkillTreeConfig.trees);
        assertEquals(List.of("combat", "mining"), SkillTreeConfig.trees.stream().map(t -> t.id).toList());
    }
}
