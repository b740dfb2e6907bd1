/*
 * Socketing applies a node's attribute bonus while the socket list stays within its limits. A
 * level-0 node is not taken, and a full set of sockets refuses another with a chat message.
 * Removing a socket through the socket panel takes the bonus away on both server and client. A
 * node an operator deletes keeps its bonus until the next socket change.
 */
package com.example.skilltree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.skilltree.config.SkillTreeConfig;
import com.example.skilltree.network.AdminEditPacket;

import java.util.List;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class SocketTest extends HostTest {

    @Test
    void socketedNodesGiveTheirBonusWithinTheSocketLimit() throws Exception {
        run("key 75", "give minecraft:iron_sword 16", NODE_LEFT, LEVEL_UP, LEVEL_UP, SOCKET);
        assertEquals(2.0, attribute("generic.attack_damage"));   // 1 + 0.5 x level 2
        assertTrue(clientData().isSocketed("combat", "atk_1"));

        // atk_2 has no level, so the socket list must still hold only atk_1.
        run(NODE_RIGHT, SOCKET);   // level 0
        assertEquals(List.of("combat:atk_1"), serverData().getSockets());

        // maxSockets is a static field, so the limit is changed without any packet; it is set back
        // to 8, the default, afterwards.
        SkillTreeConfig.maxSockets = 1;
        run("give minecraft:nether_star 1", NODE_LOW, LEVEL_UP, SOCKET);
        assertEquals("§cAlle 1 Sockel belegt! Entferne zuerst einen.", lastChat());
        assertEquals(List.of("combat:atk_1"), serverData().getSockets());

        SkillTreeConfig.maxSockets = 8;
        run("click 580 8", "click 270 195");   // socket panel, its first ✕
        assertEquals(List.of(), serverData().getSockets());
        assertEquals(1.0, attribute("generic.attack_damage"));
        assertEquals(List.of(), clientData().getSockets());

        // an operator deletes a socketed node: the next change of sockets takes its bonus away
        run("click 580 8", NODE_LEFT, SOCKET, "op");
        assertEquals(2.0, attribute("generic.attack_damage"));
        PacketDistributor.sendToServer(new AdminEditPacket("DELETE_NODE", "combat", "{\"id\":\"atk_1\"}"));
        // The bonus of the deleted atk_1 lasts until hearts_1 is socketed. That socket change
        // drops attack damage back to 1.0 and applies hearts_1's health bonus.
        run("tick 0", NODE_LOW, SOCKET);
        assertEquals(1.0, attribute("generic.attack_damage"));
        assertEquals(22.0, attribute("generic.max_health"));
    }
}
