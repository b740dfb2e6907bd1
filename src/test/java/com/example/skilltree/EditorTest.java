/*
 * Drives the tree editor as an operator through screen commands and checks each change twice: in
 * config/skilltree.json through configNode, and in SkillTreeConfig as the client sees it. The
 * steps build on each other: the node added first is renamed and later deleted, and connections
 * and positions are changed on the default combat tree. A final step sends a DELETE_NODE packet
 * after deop and expects a chat refusal with nothing changed. The second test sets maxSockets
 * through a SET_SOCKETS packet.
 */
package com.example.skilltree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.skilltree.config.SkillTreeConfig;
import com.example.skilltree.network.AdminEditPacket;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class EditorTest extends HostTest {

    // edit panel fields and buttons, with a node selected in edit mode
    static final String NAME = "click 850 172", AMOUNT = "click 850 312", SAVE = "click 760 377", DELETE = "click 880 377";

    @Test
    void operatorEditsReachTheConfigAndTheClientsTrees() throws Exception {
        run("op", "key 75", "click 920 10", "click 920 28");   // EDIT on, "+ Node"
        // The added node is taken as the last key of the combat tree's node map, which relies on
        // that map keeping insertion order.
        List<String> ids = new ArrayList<>(SkillTreeConfig.getTree("combat").nodes.keySet());
        String added = ids.get(ids.size() - 1);
        assertEquals("Neuer Skill", configNode("combat", added).get("displayName").getAsString());

        // Key 259 is GLFW's backspace. Five presses strip "Skill" from "Neuer Skill", so typing
        // "Trank" gives "Neuer Trank". The amount field gets one backspace before 3 is typed.
        run(NAME, "key 259", "key 259", "key 259", "key 259", "key 259", "type Trank", AMOUNT, "key 259", "type 3", SAVE);
        assertEquals("Neuer Trank", configNode("combat", added).get("displayName").getAsString());
        assertEquals(3, configNode("combat", added).get("costAmount").getAsInt());
        assertEquals("Neuer Trank", SkillTreeConfig.getNode("combat", added).displayName);

        // Shift-clicking atk_2 and then hearts_1 links them, and the link is stored on both nodes,
        // as the next two checks show.
        run("shift-" + NODE_RIGHT, "shift-" + NODE_LOW);
        assertEquals("[\"atk_1\",\"hearts_1\"]", configNode("combat", "atk_2").get("connections").toString());
        assertEquals("[\"atk_2\"]", configNode("combat", "hearts_1").get("connections").toString());
        // The same pair shift-clicked in the other order removes the link from both sides, leaving
        // atk_2 with only atk_1.
        run("shift-" + NODE_LOW, "shift-" + NODE_RIGHT);
        assertEquals("[]", configNode("combat", "hearts_1").get("connections").toString());
        assertEquals(List.of("atk_1"), SkillTreeConfig.getNode("combat", "atk_2").connections);

        // A drag that starts on a node moves that node: hearts_1, pressed at 280,420 and released
        // 100 pixels to the right, ends with x 400.
        run("drag 280 420 380 420");
        assertEquals(400, configNode("combat", "hearts_1").get("x").getAsFloat());
        run("drag 850 172 480 220 380 320");   // starts on the edit panel's name field, passes over "Starke Klinge"
        // atk_2, which lies under 480,220, is expected to keep x 500 although the drag passes over
        // it; what moves is decided by where the press starts.
        assertEquals(500, configNode("combat", "atk_2").get("x").getAsFloat());

        run("click 480 270", DELETE);   // the added node sits at the canvas centre
        // The deleted node must be gone from the file and from the config the client holds.
        assertNull(configNode("combat", added));
        assertNull(SkillTreeConfig.getNode("combat", added));

        run("click 920 10", tab(2));   // EDIT on again, "+" tab
        // The new tree is the third entry, after combat and mining.
        String newTree = SkillTreeConfig.trees.get(2).id;
        assertEquals(3, config().getAsJsonArray("trees").size());
        assertEquals(3, SkillTreeConfig.trees.size());
        assertEquals("Neuer Tree", config().getAsJsonArray("trees").get(2).getAsJsonObject().get("displayName").getAsString());
        assertEquals("Neuer Tree", SkillTreeConfig.getTree(newTree).displayName);

        run("deop");
        // After deop, the packet is sent straight to the server without the screen, so this tests
        // the server's own permission check; tick 0 runs before the checks.
        PacketDistributor.sendToServer(new AdminEditPacket("DELETE_NODE", "combat", "{\"id\":\"atk_1\"}"));
        run("tick 0");
        assertEquals("§cKeine Berechtigung!", lastChat());
        assertNotNull(configNode("combat", "atk_1"));
        assertNotNull(SkillTreeConfig.getNode("combat", "atk_1"));
    }

    @Test
    void operatorSetsTheSocketCount() throws Exception {
        run("op");
        // The tree argument is empty for this action; the count travels in the JSON.
        PacketDistributor.sendToServer(new AdminEditPacket("SET_SOCKETS", "", "{\"maxSockets\":3}"));
        run("tick 0");
        assertEquals(3, SkillTreeConfig.maxSockets);
        assertEquals(3, config().get("maxSockets").getAsInt());
    }

    /**
     * Reads the file again on each call and returns the node with the given id inside the tree
     * with the given id. Gives null when either the tree or the node is absent, which is how the
     * deletion checks detect removal.
     */
    static JsonObject configNode(String tree, String id) throws IOException {
        for (JsonElement t : config().getAsJsonArray("trees"))
            if (t.getAsJsonObject().get("id").getAsString().equals(tree))
                for (JsonElement n : t.getAsJsonObject().getAsJsonArray("nodes"))
                    if (n.getAsJsonObject().get("id").getAsString().equals(id)) return n.getAsJsonObject();
        return null;
    }
}
