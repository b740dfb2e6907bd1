/*
 * Levelling atk_1 with too few swords fails with a cost message and takes nothing; with enough,
 * server and client both see level 1. hearts_1 is then levelled ten times, and a LevelUpPacket
 * sent straight to the server at level 10 is refused without taking a star.
 */
package com.example.skilltree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.skilltree.network.LevelUpPacket;

import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class LevelUpTest extends HostTest {

    @Test
    void levellingTakesTheCostFromSeveralStacksUpToMaxLevel() throws Exception {
        run("key 75", "give minecraft:iron_sword 7", NODE_LEFT, LEVEL_UP);
        assertEquals("§cBenötigt: §e8x minecraft:iron_sword", lastChat());
        assertEquals(7, count(Items.IRON_SWORD));

        // 7 + 2 = 9 swords, of which 8 are paid, leaving 1.
        run("give minecraft:iron_sword 2", LEVEL_UP);
        assertEquals(1, count(Items.IRON_SWORD));
        assertEquals(1, serverData().getLevel("combat", "atk_1"));
        assertEquals(1, clientData().getLevel("combat", "atk_1"));

        run("give minecraft:nether_star 11", NODE_LOW);
        for (int i = 0; i < 10; i++) run(LEVEL_UP);
        assertEquals(10, clientData().getLevel("combat", "hearts_1"));
        // Sent without the screen so that the server's own max-level check is what refuses it.
        PacketDistributor.sendToServer(new LevelUpPacket("combat", "hearts_1"));
        run("tick 0");
        assertEquals("§cBereits auf Max-Level!", lastChat());
        // Of 11 stars, ten levels take one each, and the refused eleventh level takes none, so 1
        // is left.
        assertEquals(1, count(Items.NETHER_STAR));
        assertEquals(10, serverData().getLevel("combat", "hearts_1"));
    }
}
