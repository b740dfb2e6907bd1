// Stand-in for Minecraft 1.21.1 (not the game's code): an attribute with the player's base value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {

    private final double defaultValue;

    public Attribute(double defaultValue) { this.defaultValue = defaultValue; }

    public double getDefaultValue() { return defaultValue; }
}
