// Stand-in for NeoForge 21.1 (not NeoForge's code): where a packet arrived.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {

    /** On the server the sender, on the client the client's own player. */
    Player player();

    /** Runs the work on the receiving side's next tick. */
    void enqueueWork(Runnable work);
}
