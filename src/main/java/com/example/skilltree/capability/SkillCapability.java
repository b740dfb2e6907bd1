/*
 * Registers one per-player data attachment that holds skill data, and offers a shortcut to read
 * it. register must run on the mod bus before SKILLS.get() can resolve.
 */
package com.example.skilltree.capability;

import com.example.skilltree.SkillTreeMod;
import com.example.skilltree.skill.PlayerSkillData;

import java.util.function.Supplier;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class SkillCapability {

    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, SkillTreeMod.MODID);

    /**
     * Serializable, so it is saved with the player. It is created empty through the no-argument
     * constructor when first read and copied to the new player entity on death.
     */
    public static final Supplier<AttachmentType<PlayerSkillData>> SKILLS =
            ATTACHMENT_TYPES.register("skills", () ->
                    AttachmentType.serializable(PlayerSkillData::new)
                            .copyOnDeath()
                            .build());

    public static void register(IEventBus bus) {
        ATTACHMENT_TYPES.register(bus);
    }

    public static PlayerSkillData get(Player player) {
        return player.getData(SKILLS.get());
    }
}
