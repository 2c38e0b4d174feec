// Stand-in: a plugin.
package org.bukkit.plugin;

import java.io.File;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    FileConfiguration getConfig();

    void reloadConfig();

    void saveDefaultConfig();

    File getDataFolder();
}
