// Stand-in for NeoForge 21.1 (not NeoForge's code): the client's tick.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {

    public static class Post extends ClientTickEvent {}
}
