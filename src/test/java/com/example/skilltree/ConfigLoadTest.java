/*
 * Reads a hand-written config with one tree of 300 nodes and checks that its values reach
 * SkillTreeConfig and that the file stays exactly as written. The file is then cut off into
 * invalid JSON and a ServerStartingEvent is posted again. This must fall back to the default trees
 * and keep the broken text as skilltree.json.bak. The second half has no boot of its own and
 * relies on the host booted in the first half.
 */
package com.example.skilltree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.skilltree.config.SkillTreeConfig;

import example.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigLoadTest {

    @TempDir
    static Path gameDir;

    @Test
    void existingConfigIsReadAsItIsAndABrokenOneIsKeptBesideTheDefaults() throws Exception {
        Path file = gameDir.resolve("config/skilltree.json");
        Files.createDirectories(file.getParent());
        // formatted fills %d with 0 to 299, giving the ids luck0 to luck299. At about 160
        // characters a node, the tree's JSON comes to roughly 49,000 characters.
        String node = "{\"id\":\"luck%d\",\"displayName\":\"Glück\",\"attribute\":\"minecraft:generic.luck\",\"bonusPerLevel\":2.0,"
                + "\"maxLevel\":4,\"costItem\":\"minecraft:diamond\",\"costAmount\":1,\"x\":10,\"y\":20}";
        // more nodes than fit into a plain packet string
        String nodes = IntStream.range(0, 300).mapToObj(node::formatted).collect(Collectors.joining(","));
        String own = "{\"maxSockets\":2,\"trees\":[{\"id\":\"magic\",\"displayName\":\"Magie\",\"nodes\":[" + nodes + "]}]}";
        Files.writeString(file, own);
        System.setProperty("gameDir", gameDir.toString());

        ExampleHost.boot();
        assertEquals(2, SkillTreeConfig.maxSockets);
        assertEquals(List.of("magic"), SkillTreeConfig.trees.stream().map(t -> t.id).toList());
        // luck299 is the last of the generated ids, so finding it shows that the whole node list
        // arrived.
        assertEquals(4, SkillTreeConfig.getNode("magic", "luck299").maxLevel);
        // A valid file must not be rewritten on load, so it is compared character for character
        // with what was written.
        assertEquals(own, Files.readString(file));

        Files.writeString(file, "{\"maxSockets\":2,\"trees\":");
        // The test relies on this event reading the config again without a new boot; the truncated
        // text then fails to parse.
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
        assertEquals(List.of("combat", "mining"), SkillTreeConfig.trees.stream().map(t -> t.id).toList());
        assertEquals(8, SkillTreeConfig.maxSockets);
        assertEquals("{\"maxSockets\":2,\"trees\":", Files.readString(file.resolveSibling("skilltree.json.bak")));
    }
}
