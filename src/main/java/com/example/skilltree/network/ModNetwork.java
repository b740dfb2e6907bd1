/*
 * Registers the mod's five payload types under protocol version "1" and offers two helpers that
 * send fresh skill or tree data to one player. Three payloads travel from client to server and two
 * from server to client, and each is bound to its type, codec and handle method.
 */
package com.example.skilltree.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ModNetwork {

    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar reg = event.registrar("1");

        // Client → Server
        reg.playToServer(LevelUpPacket.TYPE,     LevelUpPacket.STREAM_CODEC,    LevelUpPacket::handle);
        reg.playToServer(AdminEditPacket.TYPE,    AdminEditPacket.STREAM_CODEC,  AdminEditPacket::handle);
        reg.playToServer(SocketPacket.TYPE,       SocketPacket.STREAM_CODEC,     SocketPacket::handle);

        // Server → Client
        reg.playToClient(SyncSkillsPacket.TYPE, SyncSkillsPacket.STREAM_CODEC, SyncSkillsPacket::handle);
        reg.playToClient(SyncTreesPacket.TYPE,  SyncTreesPacket.STREAM_CODEC,  SyncTreesPacket::handle);
    }

    /**
     * Builds a new snapshot of the player's levels and sockets on each call.
     */
    public static void syncToPlayer(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, SyncSkillsPacket.fromPlayer(player));
    }

    /**
     * Serializes the whole tree config on each call, so calling it once per player rebuilds the
     * JSON each time.
     */
    public static void syncTreesToPlayer(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, SyncTreesPacket.fromConfig());
    }
}
