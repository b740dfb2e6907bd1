// Stand-in for Minecraft 1.21.1 (not the game's code): an item kind.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class Item {

    private final ResourceLocation id;
    private final int maxStackSize;

    public Item(ResourceLocation id, int maxStackSize) {
        this.id = id;
        this.maxStackSize = maxStackSize;
    }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    @Override
    public String toString() { return id.toString(); }
}
