package me.velridor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.velridor.Velridor;

public class CooldownManager {

    private final Map<UUID, Long> cooldowns = new HashMap<>();

    /**
     * Returns true if the player is currently on cooldown.
     */
    public boolean isOnCooldown(UUID uuid) {
        if (!cooldowns.containsKey(uuid)) return false;
        long expires = cooldowns.get(uuid);
        // Expired entries are removed only when checked, using the same boundary as
        // getRemainingSeconds.
        if (System.currentTimeMillis() >= expires) {
            cooldowns.remove(uuid);
            return false;
        }
        return true;
    }

    /**
     * Starts a cooldown for the given player using the configured duration.
     */
    public void startCooldown(UUID uuid) {
        // 1000L keeps the multiply in long. The duration is read now, so config changes affect
        // only later cooldowns.
        long expires = System.currentTimeMillis()
                + Velridor.getConfigManager().getConfig().passiveCooldownSeconds * 1000L;
        cooldowns.put(uuid, expires);
    }

    /**
     * Returns remaining cooldown in whole seconds (rounded up), or 0 if not on cooldown.
     */
    public int getRemainingSeconds(UUID uuid) {
        if (!cooldowns.containsKey(uuid)) return 0;
        long remaining = cooldowns.get(uuid) - System.currentTimeMillis();
        if (remaining <= 0) {
            cooldowns.remove(uuid);
            return 0;
        }
        // Rounds up so any time left shows as at least 1; 1500 ms left gives 2.
        return (int) Math.ceil(remaining / 1000.0);
    }

    public void clear(UUID uuid) {
        cooldowns.remove(uuid);
    }
}
