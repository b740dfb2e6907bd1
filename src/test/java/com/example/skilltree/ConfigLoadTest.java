package com.example.skilltree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.skilltree.config.SkillTreeConfig;

import example.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigLoadTest {

    @TempDir
    static Path gameDir;

    @Test
    void existingConfigIsReadAsItIsAndABrokenOneFallsBackToTheDefaults() throws Exception {
        Path file = gameDir.resolve("config/skilltree.json");
        Files.createDirectories(file.getParent());
        String own = "{\"maxSockets\":2,\"trees\":[{\"id\":\"magic\",\"displayName\":\"Magie\",\"nodes\":[{\"id\":\"luck\","
                + "\"displayName\":\"Glück\",\"attribute\":\"minecraft:generic.luck\",\"bonusPerLevel\":2.0,\"maxLevel\":4,"
                + "\"costItem\":\"minecraft:diamond\",\"costAmount\":1,\"x\":10,\"y\":20}]}]}";
        Files.writeString(file, own);
        System.setProperty("gameDir", gameDir.toString());

        ExampleHost.boot();
        assertEquals(2, SkillTreeConfig.maxSockets);
        assertEquals(List.of("magic"), SkillTreeConfig.trees.stream().map(t -> t.id).toList());
        assertEquals(4, SkillTreeConfig.getNode("magic", "luck").maxLevel);
        assertEquals(own, Files.readString(file));

        Files.writeString(file, "{\"maxSockets\":2,\"trees\":");
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
        assertEquals(List.of("combat", "mining"), SkillTreeConfig.trees.stream().map(t -> t.id).toList());
        assertEquals(8, SkillTreeConfig.maxSockets);
    }
}
