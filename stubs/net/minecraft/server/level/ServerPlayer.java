// Stand-in for Minecraft 1.21.1 (not the game's code): the server's side of a connected player.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }

    /** Goes to the player's chat. */
    public void sendSystemMessage(Component message) { server.chat.add(message.getString()); }
}
