package com.example.skilltree;

import com.example.skilltree.capability.SkillCapability;
import com.example.skilltree.skill.PlayerSkillData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import example.ExampleHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** Boots the example host once for the test class (each class runs in a JVM of its own) and drives it by commands. */
abstract class HostTest {

    // positions on the 960x540 screen at the start view
    static final String NODE_LEFT = "280 220", NODE_RIGHT = "480 220", NODE_LOW = "280 420";
    static final String LEVEL_UP = "530 495", SOCKET = "420 495", SOCKET_PANEL = "580 8";

    @TempDir
    static Path gameDir;
    static ExampleHost host;

    @BeforeAll
    static void boot() {
        System.setProperty("gameDir", gameDir.toString());
        host = ExampleHost.boot();
    }

    static void run(String... commands) throws IOException {
        for (String command : commands) host.run(command);
    }

    static PlayerSkillData serverData() { return SkillCapability.get(host.player()); }

    static PlayerSkillData clientData() { return SkillCapability.get(Minecraft.getInstance().player); }

    static String lastChat() { return host.server.chat.get(host.server.chat.size() - 1); }

    static JsonObject config() throws IOException {
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/skilltree.json"))).getAsJsonObject();
    }
}
