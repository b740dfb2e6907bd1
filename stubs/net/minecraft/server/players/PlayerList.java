// Stand-in for Minecraft 1.21.1 (not the game's code): the players on the server, their login and respawn.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class PlayerList {

    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() { return players; }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** The dead player comes back as a new one: fresh attributes, copyOnDeath attachments copied through NBT. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ServerPlayer respawn(ServerPlayer dead) {
        ServerPlayer player = new ServerPlayer(dead.getServer());
        // Permission is copied from the dead player, whereas Minecraft looks it up by profile on
        // the server.
        player.setPermissionLevel(dead.getPermissionLevel());
        for (Holder.Reference<AttachmentType<?>> holder : NeoForgeRegistries.ATTACHMENT_TYPES.holders().toList()) {
            AttachmentType<?> type = holder.value();
            if (type.copyOnDeath() && dead.hasData(type)) {
                Tag tag = ((INBTSerializable<?>) dead.getData(type)).serializeNBT(null);
                ((INBTSerializable) player.getData(type)).deserializeNBT(null, tag);
            }
        }
        // No PlayerEvent.Clone is posted here, unlike NeoForge, which posts it on respawn.
        players.set(players.indexOf(dead), player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
}
