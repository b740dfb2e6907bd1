// Stand-in for NeoForge 21.1 (not NeoForge's code): sends a packet as bytes between the client and the integrated server.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {

    private record Context(Player player, Consumer<Runnable> queue) implements IPayloadContext {
        public void enqueueWork(Runnable work) { queue.accept(work); }
    }

    /** From the client to its player on the integrated server. */
    public static void sendToServer(CustomPacketPayload payload) {
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        deliver(PayloadRegistrar.TO_SERVER, payload, new Context(server.getPlayerList().getPlayers().get(0), server::tell));
    }

    /** From the server to the client of that player. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        // The player argument is ignored here, while NeoForge sends only to that player's
        // connection.
        deliver(PayloadRegistrar.TO_CLIENT, payload, new Context(client.player, client::tell));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> registered,
                                CustomPacketPayload payload, IPayloadContext context) {
        PayloadRegistrar.Registration registration = registered.get(payload.type());
        if (registration == null)
            throw new IllegalStateException("Packet " + payload.type().id() + " is not registered for this direction");
        ByteBuf buffer = Unpooled.buffer();
        registration.codec().encode(buffer, payload);
        // The handler runs before the send returns, whereas NeoForge handles the packet later on
        // the receiver's network thread.
        registration.handler().handle(registration.codec().decode(buffer), context);
    }
}
