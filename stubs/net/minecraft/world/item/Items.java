// Stand-in for Minecraft 1.21.1 (not the game's code): the items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Looks items up by id instead of registering them as Minecraft's Items does.
 */
public class Items {

    public static final Item AIR = get("air");
    public static final Item IRON_SWORD = get("iron_sword");
    public static final Item IRON_PICKAXE = get("iron_pickaxe");
    public static final Item NETHER_STAR = get("nether_star");
    public static final Item EMERALD = get("emerald");

    private static Item get(String path) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }
}
