// Bukkit stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private Path configFile;
    private Map<String, Command> commands;
    private FileConfiguration config;

    public void init(Server server, String name, Path dataFolder, Map<String, Command> commands) {
        this.server = server;
        this.name = name;
        this.configFile = dataFolder.resolve("config.yml");
        this.commands = commands;
    }

    public void onEnable() { }
    public void onDisable() { }
    public String getName() { return name; }
    public Server getServer() { return server; }
    /**
     * A plain named logger; Bukkit's adds the plugin-name prefix to each record.
     */
    public Logger getLogger() { return Logger.getLogger(name); }
    public Command getCommand(String name) { return commands.get(name); }

    public void saveDefaultConfig() {
        if (!Files.exists(configFile)) {
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                Files.createDirectories(configFile.getParent());
                Files.copy(in, configFile);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * No defaults from the bundled config.yml are attached, unlike Bukkit's getConfig.
     */
    public FileConfiguration getConfig() { return config == null ? config = new FileConfiguration(configFile) : config; }

    public void saveConfig() { getConfig().save(); }
}
