/*
 * Applies one editing action from an operator's client to the shared skill tree configuration,
 * then saves it and pushes the new trees to every online player. The action string picks the
 * branch, treeId names the target tree for node actions, and json carries the action's own fields,
 * which each branch parses itself. All work runs in the queued task, so the static config is only
 * changed there.
 */
package com.example.skilltree.network;

import com.example.skilltree.config.SkillNode;
import com.example.skilltree.config.SkillTree;
import com.example.skilltree.config.SkillTreeConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Admin bearbeitet den Skilltree im Editor.
 * Sendet Action + JSON-Daten an den Server.
 */
public record AdminEditPacket(
    String action,   // "ADD_NODE", "UPDATE_NODE", "DELETE_NODE", "ADD_TREE",
                     // "DELETE_TREE", "MOVE_NODE", "CONNECT", "DISCONNECT", "SET_SOCKETS"
    String treeId,
    String json
) implements CustomPacketPayload {

    public static final ResourceLocation ID_LOC = ResourceLocation.fromNamespaceAndPath("skilltree", "admin_edit");
    public static final CustomPacketPayload.Type<AdminEditPacket> TYPE =
            new CustomPacketPayload.Type<>(ID_LOC);

    /**
     * The three strings are written and read in the order action, treeId, json, which matches the
     * record's constructor order.
     */
    public static final StreamCodec<ByteBuf, AdminEditPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, AdminEditPacket::action,
                    ByteBufCodecs.STRING_UTF8, AdminEditPacket::treeId,
                    ByteBufCodecs.STRING_UTF8, AdminEditPacket::json,
                    AdminEditPacket::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Packets with no server player attached are dropped before any change.
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            // Nur OPs dürfen editieren
            if (!player.hasPermissions(2)) {
                player.sendSystemMessage(Component.literal("§cKeine Berechtigung!"));
                return;
            }

            // An action matching no case changes nothing, but the save, the resync and the success
            // message below still run.
            switch (action) {
                case "ADD_TREE" -> {
                    JsonObject o = JsonParser.parseString(json).getAsJsonObject();
                    SkillTree t = new SkillTree(o.get("id").getAsString(), o.get("displayName").getAsString());
                    // A tree whose id already resolves is left as it is, so a repeated ADD_TREE
                    // changes nothing but still saves and syncs.
                    if (SkillTreeConfig.getTree(t.id) == null) SkillTreeConfig.trees.add(t);
                }
                case "DELETE_TREE" ->
                    SkillTreeConfig.trees.removeIf(t -> t.id.equals(treeId));
                // SocketPacket reads maxSockets as the per-player socket cap, so a new value
                // applies to the next socket request.
                case "SET_SOCKETS" ->
                    SkillTreeConfig.maxSockets = JsonParser.parseString(json).getAsJsonObject().get("maxSockets").getAsInt();

                // Both actions store by id: put inserts a new node or overwrites the stored node
                // whose id matches the parsed node's id.
                case "ADD_NODE", "UPDATE_NODE" -> {
                    SkillTree tree = SkillTreeConfig.getTree(treeId);
                    // This return exits the whole queued task, so a missing tree skips the save,
                    // the resync and the confirmation message, as in the other node actions.
                    if (tree == null) return;
                    SkillNode node = SkillNode.fromJson(JsonParser.parseString(json).getAsJsonObject());
                    tree.nodes.put(node.id, node);
                }
                case "DELETE_NODE" -> {
                    SkillTree tree = SkillTreeConfig.getTree(treeId);
                    if (tree == null) return;
                    JsonObject o = JsonParser.parseString(json).getAsJsonObject();
                    tree.nodes.remove(o.get("id").getAsString());
                }
                case "MOVE_NODE" -> {
                    SkillTree tree = SkillTreeConfig.getTree(treeId);
                    if (tree == null) return;
                    JsonObject o = JsonParser.parseString(json).getAsJsonObject();
                    String nodeId = o.get("id").getAsString();
                    SkillNode node = tree.nodes.get(nodeId);
                    if (node != null) {
                        node.x = o.get("x").getAsFloat();
                        node.y = o.get("y").getAsFloat();
                    }
                }
                // Links are kept on both nodes: connecting a and b adds b to a's list and a to b's
                // list, each only if not already present. If only one id has a node, only that
                // node gets the link.
                case "CONNECT" -> {
                    SkillTree tree = SkillTreeConfig.getTree(treeId);
                    if (tree == null) return;
                    JsonObject o = JsonParser.parseString(json).getAsJsonObject();
                    String a = o.get("a").getAsString();
                    String b = o.get("b").getAsString();
                    SkillNode na = tree.nodes.get(a), nb = tree.nodes.get(b);
                    if (na != null && !na.connections.contains(b)) na.connections.add(b);
                    if (nb != null && !nb.connections.contains(a)) nb.connections.add(a);
                }
                // Removes the link from each side that exists; an id with no node is skipped.
                case "DISCONNECT" -> {
                    SkillTree tree = SkillTreeConfig.getTree(treeId);
                    if (tree == null) return;
                    JsonObject o = JsonParser.parseString(json).getAsJsonObject();
                    String a = o.get("a").getAsString();
                    String b = o.get("b").getAsString();
                    SkillNode na = tree.nodes.get(a), nb = tree.nodes.get(b);
                    if (na != null) na.connections.remove(b);
                    if (nb != null) nb.connections.remove(a);
                }
            }

            // Reached after every action that did not return early; a malformed json string throws
            // during parsing and never gets here.
            SkillTreeConfig.save();

            // Interner Sync an alle Spieler
            for (ServerPlayer p : player.getServer().getPlayerList().getPlayers()) {
                ModNetwork.syncTreesToPlayer(p);
            }
            player.sendSystemMessage(Component.literal("§aSkilltree gespeichert!"));
        });
    }
}
