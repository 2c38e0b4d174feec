// Stand-in for the BungeeCord proxy: reads the "BungeeCord" messages that players send.
package standin;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

/**
 * Connect and ConnectOther only print a line rather than move anyone, GetServer and GetServers
 * answer, and every other subchannel BungeeCord knows is ignored; answers wait until
 * deliverAnswers runs.
 */
public class Proxy {
    private final Server server;
    private final String serverName;
    private final List<String> network;
    private final List<Runnable> answers = new ArrayList<>();

    public Proxy(Server server, String serverName, List<String> network) {
        this.server = server;
        this.serverName = serverName;
        this.network = network;
    }

    /** Acts on the first subchannel only. */
    public void receive(Player player, byte[] message) {
        ByteArrayDataInput in = ByteStreams.newDataInput(message);
        switch (in.readUTF()) {
            case "Connect" -> connect(player.getName(), in.readUTF());
            case "ConnectOther" -> connect(in.readUTF(), in.readUTF());
            case "GetServer" -> answer(player, "GetServer", serverName);
            case "GetServers" -> answer(player, "GetServers", String.join(", ", network));
            default -> {
            }
        }
    }

    private void connect(String name, String target) {
        if (network.contains(target)) {
            server.out.println("[proxy] " + name + " goes to " + target);
        }
    }

    private void answer(Player player, String... parts) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        for (String part : parts) {
            out.writeUTF(part);
        }
        answers.add(() -> {
            for (PluginMessageListener listener : server.getMessenger().getIncomingListeners("BungeeCord")) {
                listener.onPluginMessageReceived("BungeeCord", player, out.toByteArray());
            }
        });
    }

    /** Hands the answers to the plugin once the current input line is done. */
    public void deliverAnswers() {
        List<Runnable> due = new ArrayList<>(answers);
        answers.clear();
        due.forEach(Runnable::run);
    }
}
