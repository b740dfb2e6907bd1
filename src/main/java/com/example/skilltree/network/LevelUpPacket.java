/*
 * Handles a client request to raise one node of one tree by a level. It checks that the node
 * exists and is below its max level, and that the player carries enough of the node's cost item.
 * It then removes that many items, raises the level, reapplies attributes and syncs the player's
 * skills back. All checks run before any item is taken, so a refused request leaves the inventory
 * unchanged.
 */
package com.example.skilltree.network;

import com.example.skilltree.capability.SkillCapability;
import com.example.skilltree.config.SkillNode;
import com.example.skilltree.config.SkillTree;
import com.example.skilltree.config.SkillTreeConfig;
import com.example.skilltree.event.AttributeHandler;
import com.example.skilltree.skill.PlayerSkillData;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: Spieler möchte einen Skill aufleveln.
 */
public record LevelUpPacket(String treeId, String nodeId) implements CustomPacketPayload {

    public static final ResourceLocation ID_LOC = ResourceLocation.fromNamespaceAndPath("skilltree", "level_up");
    public static final CustomPacketPayload.Type<LevelUpPacket> TYPE =
            new CustomPacketPayload.Type<>(ID_LOC);

    /**
     * Encodes treeId then nodeId as UTF-8 strings, in constructor order.
     */
    public static final StreamCodec<ByteBuf, LevelUpPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, LevelUpPacket::treeId,
                    ByteBufCodecs.STRING_UTF8, LevelUpPacket::nodeId,
                    LevelUpPacket::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            SkillTree tree = SkillTreeConfig.getTree(treeId);
            // Unknown tree or node ids end the request with no message to the player.
            if (tree == null) return;
            SkillNode node = tree.nodes.get(nodeId);
            if (node == null) return;

            PlayerSkillData data = SkillCapability.get(player);
            int level = data.getLevel(treeId, nodeId);

            // Example: with maxLevel 5, a current level of 5 is refused, while level 4 goes on to
            // the cost check.
            if (level >= node.maxLevel) {
                player.sendSystemMessage(Component.literal("§cBereits auf Max-Level!"));
                return;
            }

            // Kosten prüfen
            ResourceLocation costItemKey = ResourceLocation.tryParse(node.costItem);
            // An unparsable costItem id, or one that resolves to no item or to air, ends the
            // request silently.
            if (costItemKey == null) return;

            Item costItem = BuiltInRegistries.ITEM.get(costItemKey);
            if (costItem == null || costItem == Items.AIR) return;

            int needed = node.costAmount;
            int found  = 0;
            // Counts matching stacks in the inventory's items list only; for example, stacks of 6
            // and 7 give a found value of 13.
            for (ItemStack s : player.getInventory().items) {
                if (s.getItem() == costItem) found += s.getCount();
            }

            if (found < needed) {
                player.sendSystemMessage(
                        Component.literal("§cBenötigt: §e" + needed + "x " + node.costItem)
                );
                return;
            }

            // Items abziehen
            int left = needed;
            // Takes from stacks in inventory order until left reaches zero: with needed 10 and
            // stacks of 6 and 7, the first drops to 0 and the second to 3. A costAmount of zero or
            // less takes nothing.
            for (ItemStack s : player.getInventory().items) {
                if (s.getItem() == costItem && left > 0) {
                    int take = Math.min(left, s.getCount());
                    s.shrink(take);
                    left -= take;
                }
            }

            // Level hoch
            data.levelUp(treeId, nodeId, node.maxLevel);
            // Attributes are recomputed from the raised level, then the new levels and sockets are
            // sent to this player only.
            AttributeHandler.applyAll(player, data);
            ModNetwork.syncToPlayer(player);

            player.sendSystemMessage(
                    Component.literal("§a" + node.displayName + " §7→ §eLvl " + data.getLevel(treeId, nodeId) + " / " + node.maxLevel)
            );
        });
    }
}
