// Stand-in for Minecraft 1.21.1 (not the game's code): a player with attachments, attributes, effects and inventory.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.neoforged.neoforge.attachment.AttachmentType;

public class Player {

    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Inventory inventory = new Inventory();
    private int permissionLevel;

    /** The attached value; the type's default on first use. */
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> t.defaultValue().get());
    }

    public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }

    public void setPermissionLevel(int level) { permissionLevel = level; }

    public int getPermissionLevel() { return permissionLevel; }

    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Any attribute gets an instance on first ask, whereas Minecraft gives null for one the
        // entity lacks.
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a.value()));
    }

    public Inventory getInventory() { return inventory; }

    /** Replaces an active instance of the same effect. */
    public boolean addEffect(MobEffectInstance effect) {
        // Replaces any active instance outright, unlike Minecraft, which merges them and keeps the
        // higher amplifier or longer duration.
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }
}
