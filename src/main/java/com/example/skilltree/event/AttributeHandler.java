/*
 * Turns a player's socketed skill nodes into game effects, with socket entries given as
 * "treeId:nodeId" strings that are looked up in SkillTreeConfig. applyAll first strips every
 * modifier this mod owns from all attributes, then calls applyNode to re-add one flat modifier for
 * each socketed node with a positive level. tickHaste handles nodes whose attribute is "haste" by
 * granting the Haste effect instead.
 */
package com.example.skilltree.event;

import com.example.skilltree.SkillTreeMod;
import com.example.skilltree.config.SkillNode;
import com.example.skilltree.config.SkillTree;
import com.example.skilltree.config.SkillTreeConfig;
import com.example.skilltree.skill.PlayerSkillData;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

public class AttributeHandler {

    public static void applyAll(Player player, PlayerSkillData data) {
        // Vorherige Modifier entfernen, auch die von gelöschten oder geänderten Nodes
        BuiltInRegistries.ATTRIBUTE.holders().forEach(attrHolder -> {
            AttributeInstance inst = player.getAttribute(attrHolder);
            if (inst == null) return;
            for (AttributeModifier mod : inst.getModifiers())
                if (mod.id().getNamespace().equals(SkillTreeMod.MODID) && mod.id().getPath().startsWith("bonus_"))
                    inst.removeModifier(mod.id());
        });

        // Aktive Sockets anwenden
        for (String socketKey : data.getSockets()) {
            // Limit 2 splits only at the first colon, so "combat:atk_1" gives tree "combat" and
            // node "atk_1". A key with no colon is skipped.
            String[] parts = socketKey.split(":", 2);
            if (parts.length != 2) continue;
            String treeId = parts[0];
            String nodeId = parts[1];

            SkillTree tree = SkillTreeConfig.getTree(treeId);
            if (tree == null) continue;
            SkillNode node = tree.nodes.get(nodeId);
            if (node == null) continue;

            int level = data.getLevel(treeId, nodeId);
            if (level <= 0) continue;

            applyNode(player, treeId, node, level);
        }
    }

    public static void applyNode(Player player, String treeId, SkillNode node, int level) {
        // "haste" wird nicht als Attribut behandelt — wird in tickHaste gesetzt
        if (node.attribute.equals("haste")) return;

        ResourceLocation attrKey = ResourceLocation.tryParse(node.attribute);
        if (attrKey == null) return;

        @SuppressWarnings("deprecation")
        Holder.Reference<Attribute> attrHolder = BuiltInRegistries.ATTRIBUTE.getHolder(attrKey).orElse(null);
        if (attrHolder == null) return;

        AttributeInstance inst = player.getAttribute(attrHolder);
        if (inst == null) return;

        // Id format is skilltree:bonus_<tree>_<node>, which matches the "bonus_" prefix that the
        // sweep in applyAll removes.
        ResourceLocation modId = ResourceLocation.fromNamespaceAndPath(SkillTreeMod.MODID, "bonus_" + treeId + "_" + node.id);
        // Removing first keeps one modifier per node and lets a new level replace the old value.
        inst.removeModifier(modId);

        if (level > 0) {
            // A flat bonus scaled by level: atk_1, with 0.5 per level at level 4, adds 2.0 to
            // attack damage.
            double value = node.bonusPerLevel * level;
            inst.addPermanentModifier(new AttributeModifier(modId, value, AttributeModifier.Operation.ADD_VALUE));
        }
    }

    /** Setzt Haste-Effekt basierend auf aktiven Haste-Skills */
    public static void tickHaste(Player player, PlayerSkillData data) {
        // Keeps the strongest haste node rather than summing. Bonus 1.0 at level 3 gives amp 3,
        // applied as amplifier 2, which is Haste III. A product below 1 truncates to 0 and grants
        // nothing.
        int maxAmp = 0;
        for (String socketKey : data.getSockets()) {
            String[] parts = socketKey.split(":", 2);
            if (parts.length != 2) continue;
            SkillTree tree = SkillTreeConfig.getTree(parts[0]);
            if (tree == null) continue;
            SkillNode node = tree.nodes.get(parts[1]);
            if (node == null || !node.attribute.equals("haste")) continue;
            int level = data.getLevel(parts[0], parts[1]);
            int amp = (int)(node.bonusPerLevel * level);
            if (amp > maxAmp) maxAmp = amp;
        }

        if (maxAmp > 0) {
            // Lasts 200 ticks (10 seconds), with hidden particles but a shown icon; a later call
            // with the full 200 ticks renews it. Once no haste node is socketed, nothing renews it
            // and it runs out.
            player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 200, maxAmp - 1, false, false, true));
        }
    }
}
