// Stand-in for Minecraft 1.21.1 (not the game's code): the game's registries, with the entries the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {

    public static final Registry<Item> ITEM = new Registry<>(id("air"));
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>(null);

    static {
        // Only seven items exist, so any other id gives air, as Minecraft's defaulted item
        // registry also does for an unknown id.
        ITEM.register(id("air"), new Item(id("air"), 64));
        for (String tool : new String[] {"iron_sword", "diamond_sword", "iron_pickaxe"})
            ITEM.register(id(tool), new Item(id(tool), 1));
        for (String item : new String[] {"nether_star", "emerald", "diamond"})
            ITEM.register(id(item), new Item(id(item), 64));
        // player base values
        ATTRIBUTE.register(id("generic.attack_damage"), new Attribute(1));
        ATTRIBUTE.register(id("generic.max_health"), new Attribute(20));
        ATTRIBUTE.register(id("generic.luck"), new Attribute(0));
    }

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("minecraft", path); }
}
