/*
 * Sets up a Bukkit plugin when the server enables it. It writes the default config, keeps a static
 * reference to itself, and sends the "lobbycompass" command to a MainCommands handler. It also
 * registers MainCommands for events and opens the "BungeeCord" plugin channel both ways, with
 * BungeeListener taking incoming messages.
 */
package me.chrono.lobbycompassbungee;

import me.chrono.LobbyCommands.BungeeListener;
import me.chrono.LobbyCommands.MainCommands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public final class LobbyCompassBungee extends JavaPlugin {
     ConsoleCommandSender console;
    private static LobbyCompassBungee plugin;

        public static void main(String[] args){


        }
        //On enable
        @Override
        public void onEnable() {
            Server server = getServer();
            // onDisable reuses this sender, so it relies on onEnable having run first.
            console = server.getConsoleSender();
            saveDefaultConfig();
            // getInstance returns null until this assignment runs.
            plugin = this;

            getCommand("lobbycompass").setExecutor(new MainCommands(this));
            // This is a second MainCommands object, separate from the command executor, so the two
            // don't share instance fields.
            Bukkit.getPluginManager().registerEvents(new MainCommands(this), this);
            getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
            this.getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", new BungeeListener(this));
            console.sendMessage(ChatColor.GRAY + "[" + ChatColor.GREEN + "LobbyCompass2" + ChatColor.GRAY + "]" + ChatColor.LIGHT_PURPLE + " v1.5.0 by ExampleDev enabled.");
    }
        //On disable
        @Override
        public void onDisable()
        {
            console.sendMessage(ChatColor.GRAY + "[" + ChatColor.GREEN + "LobbyCompass2" + ChatColor.GRAY + "]" + ChatColor.LIGHT_PURPLE + " v1.5.0 by ExampleDev disabled.");
        }
        public static LobbyCompassBungee getInstance(){
        return plugin;
        }
}
