/*
 * Socketing a mining-tree node that was levelled twice must keep Haste active after 250 ticks, at
 * amplifier 1. Twelve pickaxes pay for the two levels, at the six per level that NavigationTest's
 * cost message names.
 */
package com.example.skilltree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

class HasteTest extends HostTest {

    @Test
    void socketedHasteNodeKeepsHasteUp() throws Exception {
        run("key 75", tab(1), "give minecraft:iron_pickaxe 12", NODE_LEFT, LEVEL_UP, LEVEL_UP, SOCKET, "tick 250");
        assertEquals(1, host.player().getEffect(MobEffects.DIG_SPEED).getAmplifier());   // 1.0 x level 2 - 1
    }
}
