// Stand-in: a plugin's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private final File dataFolder = getServer().dataFolder;
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginCommand getCommand(String name) {
        return getServer().getPluginCommand(name);
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    @Override
    public void reloadConfig() {
        // A missing or unreadable config.yml throws here, while Bukkit logs it and falls back to
        // the defaults in the jar.
        try (Reader in = Files.newBufferedReader(new File(dataFolder, "config.yml").toPath())) {
            config = new FileConfiguration(new Yaml().load(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies the config.yml bundled in the jar to the data folder, unless one is there. */
    @Override
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            dataFolder.mkdirs();
            try {
                Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
