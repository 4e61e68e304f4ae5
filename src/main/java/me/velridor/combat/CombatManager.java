/*
 * Maps each combat-tagged UUID to an absolute expiry time in epoch milliseconds. tag refreshes
 * that time, isTagged and getRemainingSeconds read it and prune it lazily, and tick sweeps the map
 * every server tick. The sweep drops expired entries and sends online players either the ended
 * message or a countdown. Entries for offline players stay until their deadline passes.
 */
package me.velridor.combat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import me.velridor.Velridor;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class CombatManager {

    /**
     * Values are System.currentTimeMillis deadlines, not durations.
     */
    private final Map<UUID, Long> combatTagged = new HashMap<>();

    public void tag(UUID uuid) {
        // The 1000L makes the product a long, so large second counts do not overflow int. Example:
        // 30 seconds at now=1,000,000 stores 1,030,000.
        long expires = System.currentTimeMillis() + (Velridor.getConfigManager().getConfig().combatTimeSeconds * 1000L);
        combatTagged.put(uuid, expires);
    }

    public void tag(UUID attacker, UUID victim) {
        tag(attacker);
        tag(victim);
    }

    public boolean isTagged(UUID uuid) {
        Long expires = combatTagged.get(uuid);
        if (expires == null) return false;
        if (System.currentTimeMillis() >= expires) {
            combatTagged.remove(uuid);
            return false;
        }
        return true;
    }

    public int getRemainingSeconds(UUID uuid) {
        Long expires = combatTagged.get(uuid);
        if (expires == null) return 0;
        long remaining = expires - System.currentTimeMillis();
        if (remaining <= 0) {
            combatTagged.remove(uuid);
            return 0;
        }
        // Rounds up, so 1,200 ms left gives 2 and 1 ms left gives 1; 0 appears only once the tag
        // has lapsed.
        return (int) Math.ceil(remaining / 1000.0);
    }

    public void clear(UUID uuid) {
        combatTagged.remove(uuid);
    }

    public void tick(MinecraftServer server) {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<UUID, Long>> iterator = combatTagged.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, Long> entry = iterator.next();
            UUID uuid = entry.getKey();
            long expires = entry.getValue();

            class_3222 player = server.method_3760().method_14602(uuid);

            if (expires <= now) {
                // Removing through the iterator keeps the walk valid; calling combatTagged.remove
                // here would make the next iterator.next throw ConcurrentModificationException.
                iterator.remove();
                if (player != null) {
                    player.method_7353(class_2561.method_43470(Velridor.getConfigManager().getConfig().combatEndedMessage), true);
                }
                continue;
            }

            if (player != null) {
                // Uses this tick's now, since getRemainingSeconds reads the clock again and could
                // remove the entry mid-loop.
                int seconds = (int) Math.ceil((expires - now) / 1000.0);
                player.method_7353(class_2561.method_43470("§cCombat: " + seconds + "s"), true);
            }
        }
    }
}
