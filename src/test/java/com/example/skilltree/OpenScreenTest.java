/*
 * Key 75, GLFW's K, opens SkillTreeScreen. With a node selected, the first Escape (256) keeps the
 * screen open and the second one closes it, leaving the client's screen null.
 */
package com.example.skilltree;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.skilltree.client.SkillTreeScreen;

import org.junit.jupiter.api.Test;

class OpenScreenTest extends HostTest {

    @Test
    void kOpensTheSkillTreeAndEscapeFirstDeselectsThenCloses() throws Exception {
        run("key 75");
        assertInstanceOf(SkillTreeScreen.class, host.client.screen);
        run(NODE_LEFT, "key 256");
        assertInstanceOf(SkillTreeScreen.class, host.client.screen);
        run("key 256");
        assertNull(host.client.screen);
    }
}
