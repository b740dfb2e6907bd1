// Stand-in for Minecraft 1.21.1 (not the game's code): the client with its player, screen and work queue.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {

    public static final int GUI_WIDTH = 960, GUI_HEIGHT = 540;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public Player player;
    public Screen screen;
    private MinecraftServer singleplayerServer;
    private final List<Runnable> pending = new ArrayList<>();

    public static Minecraft getInstance() { return INSTANCE; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    /** Connects this client, with its own player, to the integrated server. */
    public void connect(MinecraftServer server, Player player) {
        this.singleplayerServer = server;
        this.player = player;
    }

    /** Queues work for the next client tick. */
    public void tell(Runnable work) { pending.add(work); }

    public void tick() {
        List<Runnable> work = new ArrayList<>(pending);
        pending.clear();
        work.forEach(Runnable::run);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
