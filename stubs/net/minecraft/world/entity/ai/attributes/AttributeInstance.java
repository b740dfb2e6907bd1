// Stand-in for Minecraft 1.21.1 (not the game's code): one entity's value of an attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {

    private final double baseValue;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) { this.baseValue = attribute.getDefaultValue(); }

    public void addPermanentModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null)
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    public void removeModifier(ResourceLocation id) { modifiers.remove(id); }

    /** A copy of the modifiers now applied. */
    public Set<AttributeModifier> getModifiers() { return Set.copyOf(modifiers.values()); }

    /** The base value plus every ADD_VALUE amount. */
    public double getValue() {
        double value = baseValue;
        // Ignores multiplier modifiers and range clamps, which Minecraft applies.
        for (AttributeModifier m : modifiers.values())
            if (m.operation() == AttributeModifier.Operation.ADD_VALUE) value += m.amount();
        return value;
    }
}
