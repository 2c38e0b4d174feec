// Stand-in: the registered plugin channels.
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.plugin.Plugin;

public class Messenger {
    private final Set<String> outgoing = new HashSet<>();
    private final Map<String, List<PluginMessageListener>> incoming = new HashMap<>();

    /**
     * The plugin is ignored; Bukkit tracks each registration per plugin.
     */
    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.add(channel);
    }

    public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        incoming.computeIfAbsent(channel, key -> new ArrayList<>()).add(listener);
    }

    public boolean isOutgoingChannelRegistered(String channel) {
        return outgoing.contains(channel);
    }

    public List<PluginMessageListener> getIncomingListeners(String channel) {
        return incoming.getOrDefault(channel, List.of());
    }
}
