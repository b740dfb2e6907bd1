/*
 * After levelling and socketing atk_1 and then respawning, the new ServerPlayer object must still
 * have level 1, the socket, and attack damage 1.5, which is base 1 plus 0.5 for one level.
 */
package com.example.skilltree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class RespawnTest extends HostTest {

    @Test
    void levelsSocketsAndBonusSurviveDeath() throws Exception {
        run("key 75", "give minecraft:iron_sword 8", NODE_LEFT, LEVEL_UP, SOCKET);
        ServerPlayer dead = host.player();
        run("respawn");
        assertNotSame(dead, host.player());
        assertEquals(1, serverData().getLevel("combat", "atk_1"));
        assertEquals(List.of("combat:atk_1"), serverData().getSockets());
        assertEquals(1.5, attribute("generic.attack_damage"));
    }
}
