// The example host (a stand-in for the NeoForge loader and the Minecraft game, not their code): loads the mod,
// starts the integrated server with one player and a client, then runs commands from standard input.
package example;

import com.example.skilltree.SkillTreeMod;
import com.example.skilltree.client.ClientEvents;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ExampleHost {

    private final IEventBus modBus = BusBuilder.builder().build();
    public final MinecraftServer server = new MinecraftServer();
    public final Minecraft client = Minecraft.getInstance();
    private int mouseX, mouseY, chatShown;

    /** Loads the mod as the loader does, starts the integrated server, logs one player in and ticks once. */
    public static ExampleHost boot() {
        ExampleHost host = new ExampleHost();
        new SkillTreeMod(host.modBus);
        subscribe(ClientEvents.class, host.modBus);
        host.modBus.post(new RegisterEvent());
        host.modBus.post(new RegisterPayloadHandlersEvent());
        host.modBus.post(new RegisterKeyMappingsEvent());

        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
        host.client.connect(host.server, new Player());
        host.server.getPlayerList().placeNewPlayer(new ServerPlayer(host.server));
        host.tick();
        return host;
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        ExampleHost host = boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; )
            if (!line.isBlank()) host.run(line.trim());
    }

    /** The player on the server (a new one after each respawn). */
    public ServerPlayer player() { return server.getPlayerList().getPlayers().get(0); }

    /** Runs one command, then ticks server and client once and renders a frame. */
    public void run(String command) throws IOException {
        System.out.println("> " + command);
        String[] arg = command.split(" ");
        Screen screen = client.screen;
        if (screen == null && arg[0].matches("type|click|shift-click|drag|scroll")) {
            System.out.println("no screen open");
            return;
        }
        switch (arg[0]) {
            case "give" -> give(ResourceLocation.tryParse(arg[1]), Integer.parseInt(arg[2]));
            case "op", "deop" -> {
                int level = arg[0].equals("op") ? 2 : 0;
                player().setPermissionLevel(level);
                client.player.setPermissionLevel(level);
            }
            case "key" -> {
                int key = Integer.parseInt(arg[1]);
                if (screen != null) screen.keyPressed(key, 0, 0);
                else KeyMapping.click(key);
            }
            // Characters reach charTyped alone here, whereas in the game typing a key also sends
            // it through keyPressed.
            case "type" -> command.substring(5).chars().forEach(c -> screen.charTyped((char) c, 0));
            case "click", "shift-click" -> {
                moveTo(arg, 1);
                Screen.setShiftDown(arg[0].equals("shift-click"));
                screen.mouseClicked(mouseX, mouseY, 0);
                screen.mouseReleased(mouseX, mouseY, 0);
                Screen.setShiftDown(false);
            }
            case "drag" -> {
                moveTo(arg, 1);
                screen.mouseClicked(mouseX, mouseY, 0);
                for (int at = 3; at + 1 < arg.length; at += 2) {
                    int fromX = mouseX, fromY = mouseY;
                    mouseX = Integer.parseInt(arg[at]);
                    mouseY = Integer.parseInt(arg[at + 1]);
                    screen.mouseDragged(mouseX, mouseY, 0, mouseX - fromX, mouseY - fromY);
                    frame();
                }
                screen.mouseReleased(mouseX, mouseY, 0);
            }
            case "scroll" -> {
                moveTo(arg, 1);
                screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(arg[3]));
            }
            case "tick" -> {
                for (int i = Integer.parseInt(arg[1]); i > 0; i--) tick();
            }
            case "respawn" -> server.getPlayerList().respawn(player());
            case "render" -> ImageIO.write(frame(), "png", new File(arg[1]));
            case "status" -> status();
            default -> System.out.println("unknown command: " + arg[0]);
        }
        tick();
        frame();
    }

    private void give(ResourceLocation id, int count) {
        Item item = BuiltInRegistries.ITEM.get(id);
        for (int left = count; left > 0; left -= item.getDefaultMaxStackSize())
            player().getInventory().add(new ItemStack(item, Math.min(left, item.getDefaultMaxStackSize())));
    }

    private void moveTo(String[] arg, int at) {
        mouseX = Integer.parseInt(arg[at]);
        mouseY = Integer.parseInt(arg[at + 1]);
        frame();
    }

    private void tick() {
        // Server and client advance only here, one after the other on the caller's thread, whereas
        // the game runs the integrated server on its own thread.
        server.tickServer();
        client.tick();
        for (; chatShown < server.chat.size(); chatShown++)
            System.out.println("[Chat] " + server.chat.get(chatShown).replaceAll("§.", ""));
    }

    private BufferedImage frame() {
        // Only the open screen is drawn, onto a fixed 960 by 540 image, while the game also draws
        // the world and HUD beneath it.
        BufferedImage image = new BufferedImage(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        if (client.screen != null) client.screen.render(new GuiGraphics(image), mouseX, mouseY, 0);
        return image;
    }

    private void status() {
        ServerPlayer player = player();
        System.out.println("inventory: " + player.getInventory().items.stream()
                .filter(s -> !s.isEmpty()).map(ItemStack::toString).collect(Collectors.joining(", ")));
        System.out.println("attributes: " + BuiltInRegistries.ATTRIBUTE.holders()
                .map(h -> h.key() + "=" + player.getAttribute(h).getValue()).collect(Collectors.joining(", ")));
        System.out.println("effects: " + player.getActiveEffectsMap().values().stream()
                .map(e -> ((Holder.Reference<?>) e.getEffect()).key() + " amplifier " + e.getAmplifier() + ", " + e.getDuration() + " ticks")
                .collect(Collectors.joining(", ")));
        System.out.println("server attachments: " + attachments(player));
        System.out.println("client attachments: " + attachments(client.player));
        System.out.println("screen: " + (client.screen == null ? "none" : client.screen.getClass().getSimpleName()));
    }

    private static String attachments(Player player) {
        return NeoForgeRegistries.ATTACHMENT_TYPES.holders().filter(h -> player.hasData(h.value()))
                .map(h -> h.key() + "=" + ((INBTSerializable<?>) player.getData(h.value())).serializeNBT(null))
                .collect(Collectors.joining(", "));
    }

    /** Subscribes each @SubscribeEvent method to the bus its event belongs to, as the loader does. */
    private static void subscribe(Class<?> subscriber, IEventBus modBus) {
        for (Method method : subscriber.getMethods())
            if (method.isAnnotationPresent(SubscribeEvent.class))
                listen(method, method.getParameterTypes()[0].asSubclass(Event.class), modBus);
    }

    private static <T extends Event> void listen(Method method, Class<T> type, IEventBus modBus) {
        IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
        bus.addListener(type, event -> {
            try {
                method.invoke(null, event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
