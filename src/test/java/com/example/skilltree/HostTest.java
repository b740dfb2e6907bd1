/*
 * Shared base for the screen-driven tests. It provides a temp game directory for each class and
 * the booted host. Its helpers send text commands such as clicks and key presses, and read state
 * back from the server player, the client player, the chat log and the config file. serverData and
 * clientData read skill data from two separate player objects, so a test can compare them to see
 * that a change was synced. The click positions assume the view as it is when the screen opens.
 */
package com.example.skilltree;

import com.example.skilltree.capability.SkillCapability;
import com.example.skilltree.config.SkillTreeConfig;
import com.example.skilltree.skill.PlayerSkillData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import example.ExampleHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** Boots the example host once for the test class (each class runs in a JVM of its own) and drives it by commands. */
abstract class HostTest {

    // positions on the 960x540 screen at the start view
    static final String NODE_LEFT = "click 280 220", NODE_RIGHT = "click 480 220", NODE_LOW = "click 280 420";
    /**
     * Both buttons act on the node selected by the last node click.
     */
    static final String LEVEL_UP = "click 530 495", SOCKET = "click 420 495";

    @TempDir
    static Path gameDir;
    /**
     * Set once in boot() and shared by every test method of the class, so state carries over
     * between those methods.
     */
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

    /** The middle of the i-th tab; after the last one, the "+" tab. */
    static String tab(int i) {
        int x = 5;
        // Each tab is its title width plus 19 pixels wide, starting at x 5, and the click lands 9
        // pixels into tab i. For example, tab(0) gives "click 14 14", and tab(1) adds the first
        // tree's name width plus 19.
        for (int t = 0; t < i; t++) x += host.client.font.width(SkillTreeConfig.trees.get(t).displayName) + 19;
        return "click " + (x + 9) + " 14";
    }

    static int count(Item item) {
        // Counts are summed over all matching stacks, so items spread across several slots count
        // together.
        return host.player().getInventory().items.stream().filter(s -> s.getItem() == item).mapToInt(ItemStack::getCount).sum();
    }

    static double attribute(String id) {
        // An id without a colon becomes minecraft:<id>, so "generic.attack_damage" works. An
        // unregistered id leaves the Optional empty, and get() then throws NoSuchElementException.
        return host.player().getAttribute(BuiltInRegistries.ATTRIBUTE.getHolder(ResourceLocation.tryParse(id)).get()).getValue();
    }

    /**
     * The newest system message. This throws IndexOutOfBoundsException if no message has been sent
     * yet.
     */
    static String lastChat() { return host.server.chat.get(host.server.chat.size() - 1); }

    static JsonObject config() throws IOException {
        // Parses the file as it is on disk at the time of the call, so each call sees the latest
        // save.
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/skilltree.json"))).getAsJsonObject();
    }
}
