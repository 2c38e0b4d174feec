package me.chrono;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.chrono.lobbycompassbungee.LobbyCompassBungee;

import org.bukkit.Server;

/**
 * The stand-in server in a folder of the test's own, with the proxy of the README's start command,
 * loading the plugin from target/classes as it would from the jar.
 */
public class TestServer {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    public final Server server;
    public final File dataFolder;

    public TestServer(File folder){
        // This server is lobby in a network of lobby, survival and pvp. All output collects in
        // printed.
        server = new Server(new PrintStream(printed, true, UTF_8), new File(folder, "plugins"), "lobby", List.of("lobby", "survival", "pvp"));
        dataFolder = new File(folder, "plugins/LobbyCompass2");
    }

    /** Loads and enables the plugin; returns what that printed. */
    public String start() throws Exception {
        // Reads plugin.yml and the classes from target/classes, so the project must be compiled
        // first.
        server.load(new File("target/classes"));
        return run();
    }

    /** Takes the lines as typed; returns what they printed. */
    public String run(String... lines){
        for(String line: lines){
            server.handle(line);
        }
        String text = printed.toString(UTF_8);
        // Cleared so each call returns only its own output.
        printed.reset();
        return text;
    }

    /** Replaces text in the config file and reloads it. */
    public void edit(String from, String to) throws IOException {
        Path config = dataFolder.toPath().resolve("config.yml");
        Files.writeString(config, Files.readString(config).replace(from, to));
        // Reloads directly rather than through /lc reload, so this prints nothing.
        LobbyCompassBungee.getInstance().reloadConfig();
    }
}
