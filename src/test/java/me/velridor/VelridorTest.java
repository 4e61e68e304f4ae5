/*
 * Runs the mod end to end. Each test points fabric.gameDir at a fresh temporary directory, can
 * write config/velridor.json there first, then builds a MinecraftServer whose constructor loads
 * the mod and registers its commands and listeners. Console lines then join players, give items,
 * land hits, run /passive and quit players. Every printed line goes into one buffer that run
 * clears first, so each assertion sees only the lines from its own call. Timing checks set limits
 * of one second and sleep 1.1 s to step past them.
 */
package me.velridor;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import me.velridor.config.Config;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the mod as the stand-in server does, in a temporary game dir, and drives it with console
 * lines.
 */
class VelridorTest {
    /**
     * Expected texts come from a fresh Config, so the assertions follow whatever the default
     * messages are.
     */
    private static final Config DEFAULTS = new Config();
    /**
     * This is the same offline-mode id the server derives in its join branch from "OfflinePlayer:"
     * plus the name, so it matches the ids in the passive file and in player lookups.
     */
    private static final UUID ALICE = UUID.nameUUIDFromBytes("OfflinePlayer:Alice".getBytes(StandardCharsets.UTF_8));

    /**
     * JUnit gives each test method its own empty directory, so no config or passive file carries
     * over between tests.
     */
    @TempDir
    Path dir;
    /**
     * One buffer serves every server a test starts, including restarts within the same test.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private MinecraftServer server;

    /** Writes the settings, unless null, then starts a new server. */
    private void start(String settings) throws Exception {
        // The loader resolves its config dir under this property, so ConfigManager reads and
        // writes dir/config/velridor.json.
        System.setProperty("fabric.gameDir", dir.toString());
        if (settings != null) {
            // Files.writeString does not create parent directories. On a restart the folder
            // already exists, and this call then does nothing.
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/velridor.json"), settings);
        }
        // Building a server runs mod initialisation again. Its constructor clears the old event
        // listeners, so the server replaced here stops reacting.
        server = new MinecraftServer(new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    /** Runs console lines, "tick" being one server tick, and returns what they printed. */
    private String run(String... lines) {
        // Without the reset, a check for an absent line (such as "dropped") would also match
        // output from earlier calls.
        output.reset();
        for (String line : lines) {
            // "tick" must be caught here, because handle has no tick case and would print an
            // unknown-command error.
            if (line.equals("tick")) server.tick();
            else server.handle(line);
        }
        // Decoding as UTF-8 keeps the § colour codes intact for the comparisons.
        return output.toString(StandardCharsets.UTF_8);
    }

    private String passiveFile() throws Exception {
        return Files.readString(dir.resolve("config/passive_players.json"));
    }

    @Test
    void firstStartWritesDefaultsAndPassiveAnswers() throws Exception {
        start(null);
        // Both sides are compared as parsed JSON trees, so pretty-printing whitespace and key
        // order do not matter.
        assertEquals(new Gson().toJsonTree(DEFAULTS), JsonParser.parseString(Files.readString(dir.resolve("config/velridor.json"))));
        assertEquals("[]", passiveFile().trim());
        assertTrue(run("join Alice", "Alice /passive").contains("[Alice action bar] " + DEFAULTS.passiveEnabledMessage));
    }

    @Test
    void passiveTogglesAndIsRefusedWithinTheCooldown() throws Exception {
        start("{\"passiveCooldownSeconds\": 1}");
        assertTrue(run("join Alice", "Alice /passive").contains(DEFAULTS.passiveEnabledMessage));
        assertTrue(passiveFile().contains(ALICE.toString()));
        // With a 1 s cooldown, an immediate second toggle is refused and shows 1s remaining. After
        // the 1.1 s sleep, the next toggle disables passive and empties the file again.
        assertTrue(run("Alice /passive").contains(DEFAULTS.cooldownMessage + " §7(1s)"));
        Thread.sleep(1100);
        assertTrue(run("Alice /passive").contains(DEFAULTS.passiveDisabledMessage));
        assertEquals("[]", passiveFile().trim());
    }

    @Test
    void passiveIsRefusedInCombatWithoutStartingTheCooldown() throws Exception {
        start("{\"combatTimeSeconds\": 1}");
        // Bob hitting Alice tags the victim too, so her /passive is refused.
        assertTrue(run("join Alice", "join Bob", "hit Bob Alice", "Alice /passive").contains(DEFAULTS.inCombatMessage));
        Thread.sleep(1100);
        // This succeeds straight after the tag ends. If the refused attempt had started the
        // default 10 s cooldown, it would be refused.
        assertTrue(run("Alice /passive").contains(DEFAULTS.passiveEnabledMessage));
    }

    @Test
    void hitsArePassedOrCancelledByPassiveMode() throws Exception {
        start(null);
        // With nobody passive, the hit goes ahead and tags both players. The attacker Bob's
        // /passive is then refused.
        String out = run("join Alice", "join Bob", "join Carol", "join Dave", "hit Bob Carol", "Bob /passive");
        assertTrue(out.contains("Bob hit Carol: damage went ahead"));
        assertTrue(out.contains("[Carol action bar] " + DEFAULTS.combatTaggedMessage));
        assertTrue(out.contains("[Bob action bar] " + DEFAULTS.inCombatMessage));

        run("Alice /passive");
        out = run("hit Bob Alice");
        assertTrue(out.contains("damage cancelled"));
        assertTrue(out.contains("[Bob action bar] " + DEFAULTS.attackerMessage));
        assertTrue(out.contains("[Alice action bar] " + DEFAULTS.passivePlayerMessage));

        // A passive attacker is stopped as well, and only the attacker is told; Carol gets no
        // action-bar line.
        out = run("hit Alice Carol");
        assertTrue(out.contains("damage cancelled"));
        assertTrue(out.contains("[Alice action bar] " + DEFAULTS.attackerPassiveMessage));
        assertFalse(out.contains("[Carol"));

        // Zombie is not a joined name, so the server makes a plain mob for it. Mob hits in either
        // direction go ahead and leave Dave untagged, which is why his /passive then works.
        out = run("hit Zombie Dave", "hit Dave Zombie");
        assertTrue(out.contains("Zombie hit Dave: damage went ahead") && out.contains("Dave hit Zombie: damage went ahead"));
        assertTrue(run("Dave /passive").contains(DEFAULTS.passiveEnabledMessage));
    }

    @Test
    void ticksShowTheCountdownUntilTheTagEnds() throws Exception {
        start("{\"combatTimeSeconds\": 1}");
        run("join Alice", "join Bob", "hit Bob Alice");
        String out = run("tick");
        assertTrue(out.contains("[Alice action bar] §cCombat: 1s") && out.contains("[Bob action bar] §cCombat: 1s"));
        Thread.sleep(1100);
        assertTrue(run("tick").contains("[Alice action bar] " + DEFAULTS.combatEndedMessage));
    }

    @Test
    void quittingWhileTaggedDropsTheInventory() throws Exception {
        start(null);
        run("join Alice", "join Bob", "join Carol", "give Alice dirt 5", "give Alice stone 3", "give Carol dirt 1", "hit Bob Alice");
        // The reference is taken before the quit, because afterwards the player list no longer
        // holds Alice.
        class_3222 alice = server.method_3760().method_14602(ALICE);
        String out = run("quit Alice");
        // Give fills the first empty slot, so the dirt sits in slot 0 and the stone in slot 1.
        // Both are dropped at the player's position, 0 64 0, and then emptied.
        assertTrue(out.contains("dropped 5 dirt at 0.0 64.0 0.0") && out.contains("dropped 3 stone at 0.0 64.0 0.0"));
        assertTrue(alice.method_31548().method_5438(0).method_7960() && alice.method_31548().method_5438(1).method_7960());
        // The rejoined Alice can go passive at once, so quitting must not leave her refused as in
        // combat.
        assertTrue(run("join Alice", "Alice /passive").contains(DEFAULTS.passiveEnabledMessage));
        // Carol was never hit, so quitting drops nothing from her inventory.
        assertFalse(run("quit Carol").contains("dropped"));

        // This restarts in the same directory with the setting overwritten. A tagged quit then
        // drops nothing.
        start("{\"dropItemsOnCombatLog\": false}");
        assertFalse(run("join Alice", "join Bob", "give Alice dirt 5", "hit Bob Alice", "quit Alice").contains("dropped"));
    }

    @Test
    void passivePlayersAreKeptAcrossRestarts() throws Exception {
        start(null);
        run("join Alice", "Alice /passive");
        start(null);
        assertTrue(run("join Alice", "join Bob", "hit Bob Alice").contains("damage cancelled"));

        // An entry that is not a UUID is skipped, and the valid id after it still loads.
        String stored = "[\"not an id\", \"" + ALICE + "\"]";
        Files.writeString(dir.resolve("config/passive_players.json"), stored);
        start(null);
        assertTrue(run("join Alice", "join Bob", "hit Bob Alice").contains("damage cancelled"));

        start("{\"savePassivePlayers\": false}");
        assertTrue(run("join Alice", "Alice /passive").contains(DEFAULTS.passiveEnabledMessage));
        // With saving turned off, toggling leaves the file byte for byte as written.
        assertEquals(stored, passiveFile());
    }

    @Test
    void settingsFromTheFileTakeEffectAndMissingOnesKeepDefaults() throws Exception {
        // Only the message is set, so the cooldown keeps its 10 s default, as the next check
        // shows.
        start("{\"passiveEnabledMessage\": \"on!\"}");
        assertTrue(run("join Alice", "Alice /passive").contains("[Alice action bar] on!"));
        assertTrue(run("Alice /passive").contains(DEFAULTS.cooldownMessage + " §7(10s)"));

        // Malformed JSON is printed and ignored by ConfigManager, so the server still starts with
        // defaults.
        start("{ not json");
        assertTrue(run("join Bob", "Bob /passive").contains(DEFAULTS.passiveEnabledMessage));
    }

    @Test
    void otherModsCanSetPassiveMode() throws Exception {
        start(null);
        run("join Alice", "join Bob");
        // Passive mode set through the public manager both blocks hits and is saved to the file.
        Velridor.getPassiveManager().setPassive(ALICE, true);
        assertTrue(run("hit Bob Alice").contains("damage cancelled"));
        assertTrue(passiveFile().contains(ALICE.toString()));
        assertThrows(IllegalArgumentException.class, () -> Velridor.getPassiveManager().isPassive("not an id"));
    }
}
