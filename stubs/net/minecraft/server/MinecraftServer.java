// Stand-in for a Minecraft dedicated server with Fabric Loader: loads each mod's main entrypoint
// from fabric.mod.json, registers commands, ticks 20 times a second and takes console lines.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final PrintStream out;
    private final class_3218 world;
    private final class_3324 players = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(PrintStream out) throws Exception {
        this.out = out;
        this.world = new class_3218(out);
        // A new server starts with no listeners, as a new process would.
        for (var event : List.of(CommandRegistrationCallback.EVENT, ServerLivingEntityEvents.ALLOW_DAMAGE,
                ServerTickEvents.END_SERVER_TICK, ServerPlayConnectionEvents.DISCONNECT)) event.listeners().clear();
        for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                var mod = JsonParser.parseReader(reader).getAsJsonObject();
                out.println("Loading mod " + mod.get("id").getAsString());
                // Only string entries under main run here. Fabric Loader also accepts objects that
                // name an adapter and value, and on a dedicated server it also calls server
                // entrypoints.
                for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
        }
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
            callback.register(dispatcher, null, null);
        }
    }

    /** player list */
    public class_3324 method_3760() { return players; }

    /**
     * Unlike a real server tick, nothing in the world advances; only the end-tick listeners run.
     */
    public void tick() {
        for (ServerTickEvents.EndTick listener : ServerTickEvents.END_SERVER_TICK.listeners()) listener.onEndTick(this);
    }

    /** Runs one console line; false once the server is to stop. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "stop" -> { return false; }
                case "join" -> {
                    UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8));
                    // A second join under a name already online replaces that player silently,
                    // whereas a real server disconnects the older login.
                    players.byName.put(words[1], new class_3222(uuid, words[1], world));
                    out.println(words[1] + " joined with id " + uuid);
                }
                case "give" -> {
                    class_1661 inventory = player(words[1]).method_31548();
                    int slot = 0;
                    while (!inventory.method_5438(slot).method_7960()) slot++;
                    inventory.method_5447(slot, new class_1799(words[2], Integer.parseInt(words[3])));
                    out.println("gave " + words[3] + " " + words[2] + " to " + words[1]);
                }
                case "hit" -> {
                    class_1309 attacker = players.byName.containsKey(words[1]) ? player(words[1]) : new class_1309();
                    class_1309 victim = players.byName.containsKey(words[2]) ? player(words[2]) : new class_1309();
                    class_1282 source = new class_1282(attacker);
                    float amount = words.length > 3 ? Float.parseFloat(words[3]) : 1;
                    // Allowed damage is only reported here and is never applied, so no entity
                    // loses health.
                    boolean allowed = ServerLivingEntityEvents.ALLOW_DAMAGE.listeners().stream()
                            .allMatch(listener -> listener.allowDamage(victim, source, amount));
                    out.println(words[1] + " hit " + words[2] + ": damage " + (allowed ? "went ahead" : "cancelled"));
                }
                case "quit" -> {
                    class_3222 player = player(words[1]);
                    for (ServerPlayConnectionEvents.Disconnect listener : ServerPlayConnectionEvents.DISCONNECT.listeners()) {
                        listener.onPlayDisconnect(new class_3244(player), this);
                    }
                    players.byName.remove(words[1]);
                    out.println(words[1] + " left");
                }
                default -> {
                    if (words.length < 2 || !words[1].startsWith("/")) throw new IllegalArgumentException("Unknown console command: " + line);
                    dispatcher.execute(line.substring(line.indexOf('/') + 1), new class_2168(player(words[0])));
                }
            }
        } catch (RuntimeException exception) {
            out.println("Could not run '" + line.trim() + "': " + exception.getMessage());
        }
        return true;
    }

    private class_3222 player(String name) {
        class_3222 player = players.byName.get(name);
        if (player == null) throw new IllegalArgumentException("No online player named " + name);
        return player;
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        MinecraftServer server = new MinecraftServer(out);
        out.println("Done. Console lines: join, give, NAME /COMMAND, hit, quit, stop");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
            }
            lines.add("stop");
        });
        console.setDaemon(true);
        console.start();
        while (true) {
            long next = System.currentTimeMillis() + 50;
            for (String line; (line = lines.poll()) != null; ) {
                if (!server.handle(line)) {
                    out.println("Stopping server");
                    return;
                }
            }
            server.tick();
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }
}
