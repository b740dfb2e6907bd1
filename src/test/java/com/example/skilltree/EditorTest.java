package com.example.skilltree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.skilltree.config.SkillTreeConfig;
import com.example.skilltree.network.AdminEditPacket;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class EditorTest extends HostTest {

    @Test
    void operatorSetsTheSocketCount() throws Exception {
        run("op");
        PacketDistributor.sendToServer(new AdminEditPacket("SET_SOCKETS", "", "{\"maxSockets\":3}"));
        run("tick 0");
        assertEquals(3, SkillTreeConfig.maxSockets);
        assertEquals(3, config().get("maxSockets").getAsInt());
    }
}
