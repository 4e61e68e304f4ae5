package me.velridor.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import me.velridor.Velridor;

import net.fabricmc.loader.api.FabricLoader;

public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Path file;
    private Config config = new Config();

    public ConfigManager() {
        this.file = FabricLoader.getInstance().getConfigDir().resolve(Velridor.MOD_ID + ".json");
    }

    /**
     * Settings missing from the file keep their defaults. I/O and parse errors are printed and
     * swallowed, leaving the defaults in force.
     */
    public void load() {
        try {
            if (Files.notExists(file)) {
                // A missing file is written out with every default so an admin can edit it.
                Files.createDirectories(file.getParent());
                try (Writer writer = Files.newBufferedWriter(file)) {
                    GSON.toJson(config, writer);
                }
                return;
            }
            try (Reader reader = Files.newBufferedReader(file)) {
                Config loaded = GSON.fromJson(reader, Config.class);
                // An empty file parses to null and keeps the defaults.
                if (loaded != null) config = loaded;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public Config getConfig() { return config; }
}
