/*
 * Client-only key handling: registers a K key binding and, on each client tick after processing,
 * opens the skill tree screen when that key was pressed.
 */
package com.example.skilltree.client;

import com.example.skilltree.SkillTreeMod;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = SkillTreeMod.MODID, value = Dist.CLIENT)
public class ClientEvents {

    public static final KeyMapping OPEN_SKILL_TREE = new KeyMapping(
            "key.skilltree.open",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_K,
            "key.categories.skilltree"
    );

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_SKILL_TREE);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // consumeClick takes one queued press per tick. A press made while another screen is open
        // is still consumed, so it is dropped rather than opening the tree later.
        if (OPEN_SKILL_TREE.consumeClick()) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.screen == null) {
                mc.setScreen(new SkillTreeScreen());
            }
        }
    }
}
