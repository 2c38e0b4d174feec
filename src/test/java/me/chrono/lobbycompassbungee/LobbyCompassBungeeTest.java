package me.chrono.lobbycompassbungee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import me.chrono.LobbyCommands.BungeeListener;
import me.chrono.TestServer;

import org.bukkit.plugin.messaging.Messenger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LobbyCompassBungeeTest {
    @Test
    void enablingWritesTheConfigAndSetsUpTheCommandAndTheChannels(@TempDir File folder) throws Exception {
        TestServer server = new TestServer(folder);
        assertTrue(server.start().contains("v1.5.0 by ExampleDev enabled."));
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(new File(server.dataFolder, "config.yml").toPath()));
        assertTrue(server.run("Steve join", "Steve /lc").contains("[Steve] §7[§aLobbyCompass2§7]§d v1.5.0 by ExampleAuthor"));
        Messenger messenger = server.server.getMessenger();
        assertTrue(messenger.isOutgoingChannelRegistered("BungeeCord"));
        assertInstanceOf(BungeeListener.class, messenger.getIncomingListeners("BungeeCord").get(0));
    }

    @Test
    void aFailedEnableStillPrintsTheDisableLine(@TempDir File folder) throws Exception {
        TestServer server = new TestServer(folder);
        server.dataFolder.getParentFile().mkdirs();
        // A plain file where the data folder belongs makes enabling fail; Server.load then prints
        // the exception and calls stop, which runs onDisable.
        server.dataFolder.createNewFile();
        assertTrue(server.start().contains("v1.5.0 by ExampleDev disabled."));
    }
}
