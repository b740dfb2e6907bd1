// Stand-in for Minecraft 1.21.1 (not the game's code): the integrated server and its tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class MinecraftServer {

    /** The system messages sent to the players, oldest first. */
    public final List<String> chat = new ArrayList<>();
    private final PlayerList playerList = new PlayerList();
    private final List<Runnable> pending = new ArrayList<>();

    public PlayerList getPlayerList() { return playerList; }

    /** Queues work for the next server tick. */
    public void tell(Runnable work) { pending.add(work); }

    public void tickServer() {
        List<Runnable> work = new ArrayList<>(pending);
        pending.clear();
        work.forEach(Runnable::run);
        for (ServerPlayer player : new ArrayList<>(playerList.getPlayers())) {
            player.getActiveEffectsMap().values().removeIf(effect -> !effect.tick());
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
    }
}
