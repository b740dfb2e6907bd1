// Stand-in for NeoForge 21.1 (not NeoForge's code): posted on the mod bus to register key bindings.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {

    public void register(KeyMapping mapping) { KeyMapping.MAP.put(mapping.getKey(), mapping); }
}
