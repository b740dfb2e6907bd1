/*
 * Puts a skill node into one of the player's sockets or takes it out, depending on the socket
 * flag, and reports the new socket count. The cap comes from SkillTreeConfig.maxSockets, which
 * admins can change at runtime. After a change, attributes are reapplied and the player's skill
 * data is synced back.
 */
package com.example.skilltree.network;

import com.example.skilltree.capability.SkillCapability;
import com.example.skilltree.config.SkillTreeConfig;
import com.example.skilltree.event.AttributeHandler;
import com.example.skilltree.skill.PlayerSkillData;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: Skill einsockeln / Socket entfernen.
 */
public record SocketPacket(String treeId, String nodeId, boolean socket) implements CustomPacketPayload {

    public static final ResourceLocation ID_LOC = ResourceLocation.fromNamespaceAndPath("skilltree", "socket");
    public static final CustomPacketPayload.Type<SocketPacket> TYPE =
            new CustomPacketPayload.Type<>(ID_LOC);

    /**
     * The order on the wire is treeId, nodeId, then the boolean flag.
     */
    public static final StreamCodec<ByteBuf, SocketPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, SocketPacket::treeId,
                    ByteBufCodecs.STRING_UTF8, SocketPacket::nodeId,
                    ByteBufCodecs.BOOL,        SocketPacket::socket,
                    SocketPacket::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            PlayerSkillData data = SkillCapability.get(player);

            if (socket) {
                // Einsockeln
                boolean ok = data.socket(treeId, nodeId, SkillTreeConfig.maxSockets);
                // A refused socket returns before the attribute update and the sync. Only a full
                // set gets a message: with maxSockets 3 and three sockets in use, free is 0. A
                // refusal while free is above zero sends nothing.
                if (!ok) {
                    int free = SkillTreeConfig.maxSockets - data.getSockets().size();
                    if (free <= 0) {
                        player.sendSystemMessage(Component.literal(
                            "§cAlle " + SkillTreeConfig.maxSockets + " Sockel belegt! Entferne zuerst einen."));
                    }
                    return;
                }
                player.sendSystemMessage(Component.literal(
                    "§aSkill eingesteckt! (" + data.getSockets().size() + "/" + SkillTreeConfig.maxSockets + ")"));
            } else {
                // Ausbrechen
                data.unsocket(treeId, nodeId);
                player.sendSystemMessage(Component.literal(
                    "§7Skill entfernt aus Sockel. (" + data.getSockets().size() + "/" + SkillTreeConfig.maxSockets + ")"));
            }

            AttributeHandler.applyAll(player, data);
            ModNetwork.syncToPlayer(player);
        });
    }
}
