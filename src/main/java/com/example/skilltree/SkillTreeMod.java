/*
 * Entry point the loader builds for the "skilltree" mod; its constructor hands the mod event bus
 * to the attachment registry and to the event setup, then logs once.
 */
package com.example.skilltree;

import com.example.skilltree.capability.SkillCapability;
import com.example.skilltree.event.ModEvents;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("skilltree")
public class SkillTreeMod {

    public static final String MODID = "skilltree";
    public static final Logger LOGGER = LogManager.getLogger();

    public SkillTreeMod(IEventBus modEventBus) {
        SkillCapability.register(modEventBus);
        ModEvents.register(modEventBus);
        LOGGER.info("Skill Tree Mod loaded!");
    }
}
