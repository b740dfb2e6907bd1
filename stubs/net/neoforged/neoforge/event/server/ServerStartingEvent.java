// Stand-in for NeoForge 21.1 (not NeoForge's code): posted while the server starts.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/**
 * Carries no server, unlike NeoForge's.
 */
public class ServerStartingEvent extends Event {}
