/*
 * Stores passive players as a pretty-printed JSON array of UUID strings in passive_players.json,
 * inside Fabric's config directory. Each save rewrites the whole file from the given set. load
 * turns the file back into UUIDs, and writes an empty file when none exists. Failures on either
 * side are printed and swallowed, so load always returns a set, which may be empty or partial.
 */
package me.velridor.passive;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public class PassiveStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Entries are read as strings rather than UUIDs, so one bad entry can be skipped without
     * failing the whole parse.
     */
    private static final Type UUID_SET_TYPE = new TypeToken<Set<String>>(){}.getType();
    private final Path file;

    public PassiveStorage() {
        this.file = FabricLoader.getInstance().getConfigDir().resolve("passive_players.json");
    }

    public void save(Set<UUID> players) {
        try {
            Files.createDirectories(file.getParent());
            Set<String> uuids = new HashSet<>();
            for (UUID uuid : players) uuids.add(uuid.toString());
            try (Writer writer  = Files.newBufferedWriter(file)) {
                GSON.toJson(uuids, writer);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public Set<UUID> load() {
        Set<UUID> players = new HashSet<>();
        try {
            if (Files.notExists(file)) {
                save(players);
                return players;
            }
            try (Reader reader = Files.newBufferedReader(file)) {
                Set<String> uuids = GSON.fromJson(reader, UUID_SET_TYPE);
                // Gson returns null for an empty file, which then loads as no players.
                if (uuids == null) return players;
                for (String uuid : uuids) {
                    // Malformed entries are skipped
                    try {
                        players.add(UUID.fromString(uuid));
                    } catch (IllegalArgumentException ignored) {}
                }
            }
            return players;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return players;
    }
}
