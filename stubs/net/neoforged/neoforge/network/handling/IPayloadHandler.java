// Stand-in for NeoForge 21.1 (not NeoForge's code): handles a received packet.
package net.neoforged.neoforge.network.handling;

public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
