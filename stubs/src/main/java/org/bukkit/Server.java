// Stand-in for the Minecraft server: loads the plugin jar, then takes players' actions as typed lines.
package org.bukkit;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.yaml.snakeyaml.Yaml;
import standin.Proxy;

public class Server {
    public final PrintStream out;
    public final Proxy proxy;
    /** The data folder of the plugin being loaded. */
    public File dataFolder;
    final PluginManager pluginManager;
    private final File pluginsFolder;
    private final Messenger messenger = new Messenger();
    private final ConsoleCommandSender console;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final Map<String, Player> players = new HashMap<>();
    private JavaPlugin plugin;

    public Server(PrintStream out, File pluginsFolder, String serverName, List<String> network) {
        this.out = out;
        this.pluginsFolder = pluginsFolder;
        pluginManager = new PluginManager(out);
        console = new ConsoleCommandSender(out);
        proxy = new Proxy(this, serverName, network);
        // Each new Server replaces the static one here, unlike Bukkit.setServer, which refuses to
        // set a second server.
        Bukkit.server = this;
    }

    /** Arguments: the plugin jar, this server's name, and the network's server names joined by commas. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new PrintStream(System.out, true, UTF_8), new File("plugins"), args[1], List.of(args[2].split(",")));
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            server.handle(line);
        }
        server.stop();
    }

    /** Reads plugin.yml from the jar, registers its commands, then makes its main class and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((name, settings) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name, command);
            for (Object alias : (List<?>) settings.getOrDefault("aliases", List.of())) {
                commands.put(alias.toString(), command);
            }
        });
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of())).forEach((name, settings) -> {
            // Only a YAML true counts as a default in this stub, while Bukkit also reads the
            // false, op and not op defaults and treats an absent default as op.
            if (Boolean.TRUE.equals(settings.get("default"))) {
                defaultPermissions.add(name);
            }
        });
        dataFolder = new File(pluginsFolder, (String) description.get("name"));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            e.printStackTrace(out);
            stop();
        }
    }

    public void stop() {
        if (plugin != null) {
            plugin.onDisable();
        }
        plugin = null;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Whether plugin.yml gives the permission to every player. */
    public boolean grantsByDefault(String permission) {
        return defaultPermissions.contains(permission);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        out.println(sender.getName() + " issued server command: /" + commandLine);
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command");
            return false;
        }
        try {
            // The executor's result is ignored here, unlike Bukkit, which shows the command's
            // plugin.yml usage when onCommand returns false.
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            e.printStackTrace(out);
        }
        return true;
    }

    /** Takes "<player> /<command line>" or "<player> <action> [argument]", then delivers the proxy's answers. */
    public void handle(String line) {
        try {
            String[] words = line.split(" ", 2);
            String[] action = words[1].split(" ", 2);
            String argument = action.length > 1 ? action[1] : "";
            Player player = action[0].equals("join") ? players.computeIfAbsent(words[0], name -> new Player(this, name)) : players.get(words[0]);
            if (words[1].startsWith("/")) {
                dispatchCommand(player, words[1].substring(1));
                return;
            }
            switch (action[0]) {
                case "join" -> {
                    player.world = new World(argument.isEmpty() ? "world" : argument);
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                }
                case "quit" -> {
                    player.view = null;
                    pluginManager.callEvent(new PlayerQuitEvent(player));
                }
                case "op" -> player.op = true;
                case "tab" -> {
                    String[] typed = argument.substring(1).split(" ", -1);
                    PluginCommand command = commands.get(typed[0].toLowerCase());
                    if (command.getExecutor() instanceof TabCompleter completer) {
                        player.sendMessage("completions " + completer.onTabComplete(player, command, typed[0], Arrays.copyOfRange(typed, 1, typed.length)));
                    }
                }
                case "rightclick", "leftclick" -> {
                    player.heldSlot = Integer.parseInt(argument);
                    pluginManager.callEvent(new PlayerInteractEvent(player, action[0].equals("rightclick") ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR));
                }
                case "click" -> {
                    InventoryView view = player.view != null ? player.view : new InventoryView(player.getInventory());
                    int slot = Integer.parseInt(argument);
                    if (!pluginManager.callEvent(new InventoryClickEvent(player, view, view.getTopInventory().getItem(slot))).isCancelled()) {
                        view.getTopInventory().setItem(slot, null);
                    }
                }
                case "close" -> player.view = null;
                case "drop" -> {
                    int slot = Integer.parseInt(argument);
                    ItemStack item = player.getInventory().getItem(slot);
                    if (item != null && !pluginManager.callEvent(new PlayerDropItemEvent(player, new Item(item))).isCancelled()) {
                        player.getInventory().setItem(slot, null);
                    }
                }
                case "world" -> {
                    player.world = new World(argument);
                    pluginManager.callEvent(new PlayerChangedWorldEvent(player));
                }
                case "die" -> {
                    List<ItemStack> drops = new ArrayList<>();
                    for (int i = 0; i < player.getInventory().getSize(); i++) {
                        if (player.getInventory().getItem(i) != null) {
                            drops.add(player.getInventory().getItem(i));
                        }
                        player.getInventory().setItem(i, null);
                    }
                    out.println(player.getName() + " died and dropped " + pluginManager.callEvent(new PlayerDeathEvent(drops)).getDrops());
                }
                case "respawn" -> pluginManager.callEvent(new PlayerRespawnEvent(player));
                case "inv" -> player.sendMessage(player.getInventory().toString());
                default -> out.println("Unknown action: " + line);
            }
        } catch (RuntimeException e) {
            e.printStackTrace(out);
        } finally {
            proxy.deliverAnswers();
        }
    }
}
