/*
 * Hooks the mod into two buses: payload registration on the mod bus passed to register, and server
 * start, login, respawn and per-player ticks on NeoForge's game bus. The config loads at server
 * start. Login and respawn both call AttributeHandler.applyAll with the player's SkillCapability
 * data and resend that data to the client. Only login also sends the trees, and each server player
 * tick calls AttributeHandler.tickHaste.
 */
package com.example.skilltree.event;

import com.example.skilltree.capability.SkillCapability;
import com.example.skilltree.config.SkillTreeConfig;
import com.example.skilltree.network.ModNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ModEvents {

    /**
     * Must be given the mod's own bus before that bus posts RegisterPayloadHandlersEvent, or
     * ModNetwork.onRegisterPayloads never sees it and no payloads get registered.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ModNetwork::onRegisterPayloads);
        NeoForge.EVENT_BUS.addListener(ModEvents::onServerStarting);
        NeoForge.EVENT_BUS.addListener(ModEvents::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(ModEvents::onPlayerRespawn);
        NeoForge.EVENT_BUS.addListener(ModEvents::onPlayerTick);
    }

    private static void onServerStarting(ServerStartingEvent event) {
        SkillTreeConfig.load();
    }

    // Beim Login: Boni anwenden, Trees und eigene Daten an den Client senden
    private static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        AttributeHandler.applyAll(player, SkillCapability.get(player));
        ModNetwork.syncTreesToPlayer(player);
        ModNetwork.syncToPlayer(player);
    }

    // Nach dem Tod: Daten bleiben (copyOnDeath), Modifier müssen neu gesetzt werden
    private static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        AttributeHandler.applyAll(player, SkillCapability.get(player));
        ModNetwork.syncToPlayer(player);
    }

    private static void onPlayerTick(PlayerTickEvent.Post event) {
        // PlayerTickEvent also fires for client-side players, and the ServerPlayer check keeps
        // tickHaste to the server copy.
        if (event.getEntity() instanceof ServerPlayer player)
            AttributeHandler.tickHaste(player, SkillCapability.get(player));
    }
}
