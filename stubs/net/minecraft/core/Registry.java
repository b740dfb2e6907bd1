// Stand-in for Minecraft 1.21.1 (not the game's code): values by id; a defaulted registry answers its default for an unknown id.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {

    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final ResourceLocation defaultKey;

    public Registry(ResourceLocation defaultKey) { this.defaultKey = defaultKey; }

    public Holder.Reference<T> register(ResourceLocation id, T value) {
        Holder.Reference<T> holder = new Holder.Reference<>(id, value);
        // A second value under the same id silently replaces the first here, whereas Minecraft's
        // registries throw on a duplicate key.
        byId.put(id, holder);
        return holder;
    }

    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = byId.containsKey(id) ? byId.get(id) : byId.get(defaultKey);
        return holder == null ? null : holder.value();
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

    public Stream<Holder.Reference<T>> holders() { return byId.values().stream(); }
}
