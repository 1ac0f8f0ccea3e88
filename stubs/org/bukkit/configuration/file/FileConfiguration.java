// Bukkit stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.yaml.snakeyaml.*;

public class FileConfiguration {
    private final Path file;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public FileConfiguration(Path file) {
        this.file = file;
        try {
            // A missing or empty file throws here; Bukkit's loader yields an empty configuration.
            values.putAll(new Yaml().<Map<String, Object>>load(Files.readString(file)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean getBoolean(String path, boolean def) { return values.get(path) instanceof Boolean b ? b : def; }
    public void set(String path, Object value) { values.put(path, value); }

    public void save() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.writeString(file, new Yaml(options).dump(values));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
