/*
 * Carries a player's node levels and socket list from server to client and rebuilds the client's
 * copy of that data from them. The server builds the packet from copies of the live data. The
 * custom codec writes both collections with length prefixes, and the client handler replays the
 * values into a fresh data object before copying it over the local one.
 */
package com.example.skilltree.network;

import com.example.skilltree.capability.SkillCapability;
import com.example.skilltree.skill.PlayerSkillData;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncSkillsPacket(
    Map<String, Integer> levels,
    List<String>         sockets
) implements CustomPacketPayload {

    public static final ResourceLocation ID_LOC = ResourceLocation.fromNamespaceAndPath("skilltree", "sync_skills");
    public static final CustomPacketPayload.Type<SyncSkillsPacket> TYPE =
            new CustomPacketPayload.Type<>(ID_LOC);

    /**
     * The wire layout is a VarInt entry count, then each key as a UTF-8 string followed by its
     * VarInt level, then a VarInt socket count and each socket string. Encode and decode must keep
     * this exact order.
     */
    public static final StreamCodec<ByteBuf, SyncSkillsPacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override public SyncSkillsPacket decode(ByteBuf buf) {
                    int size = ByteBufCodecs.VAR_INT.decode(buf);
                    Map<String,Integer> map = new HashMap<>();
                    for (int i=0;i<size;i++) {
                        String k = ByteBufCodecs.STRING_UTF8.decode(buf);
                        int   v = ByteBufCodecs.VAR_INT.decode(buf);
                        map.put(k,v);
                    }
                    int sockSize = ByteBufCodecs.VAR_INT.decode(buf);
                    List<String> socks = new ArrayList<>();
                    for (int i=0;i<sockSize;i++) socks.add(ByteBufCodecs.STRING_UTF8.decode(buf));
                    return new SyncSkillsPacket(map, socks);
                }
                @Override public void encode(ByteBuf buf, SyncSkillsPacket pkt) {
                    ByteBufCodecs.VAR_INT.encode(buf, pkt.levels().size());
                    for (Map.Entry<String,Integer> e : pkt.levels().entrySet()) {
                        ByteBufCodecs.STRING_UTF8.encode(buf, e.getKey());
                        ByteBufCodecs.VAR_INT.encode(buf, e.getValue());
                    }
                    ByteBufCodecs.VAR_INT.encode(buf, pkt.sockets().size());
                    for (String s : pkt.sockets()) ByteBufCodecs.STRING_UTF8.encode(buf, s);
                }
            };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static SyncSkillsPacket fromPlayer(ServerPlayer player) {
        PlayerSkillData data = SkillCapability.get(player);
        // The map and list are copied, so the packet keeps the values as they were when it was
        // built.
        return new SyncSkillsPacket(new HashMap<>(data.all()), new ArrayList<>(data.getSockets()));
    }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Runs on the client; if there is no local player yet, the update is dropped.
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) return;
            PlayerSkillData data = SkillCapability.get(mc.player);
            // Empfangene Levels und Sockel in neue Daten aufbauen, dann übernehmen
            PlayerSkillData incoming = new PlayerSkillData();
            for (Map.Entry<String,Integer> e : levels.entrySet()) {
                // Keys are split at the first colon into tree id and node id, so "combat:dash:2"
                // becomes tree "combat" and node "dash:2"; keys without a colon are skipped.
                String[] parts = e.getKey().split(":", 2);
                // Each level is rebuilt by calling levelUp once per level with Integer.MAX_VALUE
                // as the cap, so a value of 3 makes three calls, and zero or a negative value adds
                // nothing.
                if (parts.length == 2)
                    for (int i=0;i<e.getValue();i++)
                        incoming.levelUp(parts[0], parts[1], Integer.MAX_VALUE);
            }
            for (String s : sockets) {
                String[] parts = s.split(":", 2);
                // Sockets use the same split and pass Integer.MAX_VALUE as the cap, so the socket
                // limit is not checked again on the client.
                if (parts.length == 2)
                    incoming.socket(parts[0], parts[1], Integer.MAX_VALUE);
            }
            // The local data is replaced in one step, only after the rebuild has finished.
            data.copyFrom(incoming);
        });
    }
}
