// Stand-in for Minecraft 1.21.1 (not the game's code): a change to an attribute, known by its id.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {

    public enum Operation { ADD_VALUE }
}
