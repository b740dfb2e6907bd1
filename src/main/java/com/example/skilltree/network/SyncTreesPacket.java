/*
 * Sends the complete tree configuration to a client as one JSON array string and, on receipt,
 * replaces the client's tree list with the parsed trees.
 */
package com.example.skilltree.network;

import com.example.skilltree.config.SkillTree;
import com.example.skilltree.config.SkillTreeConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → Client: Sende die aktuelle Skilltree-Config an den Client (z.B. nach Admin-Edit).
 * Wird als JSON-String übertragen.
 */
public record SyncTreesPacket(String json) implements CustomPacketPayload {

    public static final ResourceLocation ID_LOC = ResourceLocation.fromNamespaceAndPath("skilltree", "sync_trees");
    public static final CustomPacketPayload.Type<SyncTreesPacket> TYPE =
            new CustomPacketPayload.Type<>(ID_LOC);

    /**
     * The string length cap is Integer.MAX_VALUE, so the codec's string bound does not limit the
     * size of the tree config.
     */
    public static final StreamCodec<ByteBuf, SyncTreesPacket> STREAM_CODEC =
            ByteBufCodecs.stringUtf8(Integer.MAX_VALUE).map(SyncTreesPacket::new, SyncTreesPacket::json);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static SyncTreesPacket fromConfig() {
        JsonArray arr = new JsonArray();
        // Each tree writes itself through toJson, in list order.
        for (SkillTree t : SkillTreeConfig.trees) arr.add(t.toJson());
        return new SyncTreesPacket(arr.toString());
    }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            try {
                JsonArray arr = JsonParser.parseString(json).getAsJsonArray();
                List<SkillTree> trees = new ArrayList<>();
                // Trees are parsed into a new list that is assigned only after every element has
                // parsed, so any exception leaves the previous list in place and only prints the
                // stack trace.
                for (JsonElement e : arr) trees.add(SkillTree.fromJson(e.getAsJsonObject()));
                SkillTreeConfig.trees = trees;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }
}
