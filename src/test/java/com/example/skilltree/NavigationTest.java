package com.example.skilltree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Which node a click hits shows in the cost that levelling it asks for. */
class NavigationTest extends HostTest {

    @Test
    void tabsDragAndScrollMoveWhereANodeIsHit() throws Exception {
        run("key 75", tab(1), NODE_RIGHT, LEVEL_UP);
        assertEquals("§cBenötigt: §e16x minecraft:emerald", lastChat());

        // After panning the canvas 100 pixels right, the left node sits at 380.
        run("drag 700 450 800 450", "click 380 220", LEVEL_UP);
        assertEquals("§cBenötigt: §e6x minecraft:iron_pickaxe", lastChat());

        // zoom x2 around the mouse: the node under it stays, the other one moves twice as far away
        run("scroll 380 220 10", "click 780 220", LEVEL_UP);
        // The right node was at 580 after the pan, 200 from the mouse, so zoom x2 puts it at 380 +
        // 400 = 780.
        assertEquals("§cBenötigt: §e16x minecraft:emerald", lastChat());
    }
}
