package me.chrono.LobbyCommands;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import me.chrono.lobbycompassbungee.LobbyCompassBungee;

import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

/**
 * Talks to the BungeeCord proxy on the "BungeeCord" channel: sends players to other servers and
 * keeps the proxy's answers for the /lc command executor.
 */
public class BungeeListener implements PluginMessageListener {
    private LobbyCompassBungee pl;

    public BungeeListener(LobbyCompassBungee pl){
        this.pl = pl;
    }

    public BungeeListener(){
        this(LobbyCompassBungee.getInstance());
    }

    public void connectToServer(Player player, String server){
        send(player, "Connect", server);
    }

    public void connectOtherToServer(Player player, String name, String server){
        send(player, "ConnectOther", name, server);
    }

    /**
     * One message holds one subchannel and its arguments, since the proxy reads only the first.
     */
    void send(Player player, String... parts){
        // Each part goes out as a two-byte length and modified UTF-8, the form the proxy reads
        // back.
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        for(String part: parts){
            out.writeUTF(part);
        }
        // Throws unless the BungeeCord channel is registered as outgoing.
        player.sendPluginMessage(pl, "BungeeCord", out.toByteArray());
    }

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message){
        ByteArrayDataInput in = ByteStreams.newDataInput(message);
        String subchannel = in.readUTF();
        // Answers land in the executor's fields, so the lobbycompass command must run a
        // MainCommands.
        MainCommands commands = (MainCommands) pl.getCommand("lobbycompass").getExecutor();
        if(subchannel.equals("GetServer")){
            commands.currentServer = in.readUTF();
        }else if(subchannel.equals("GetServers")){
            // The list comes as one string: "lobby, survival, pvp" gives three names. Other
            // subchannels are ignored.
            commands.serverList = in.readUTF().split(", ");
        }
    }
}
