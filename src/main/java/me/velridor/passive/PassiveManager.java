/*
 * Keeps the UUIDs of passive players in memory, answering lookups from CombatEvents and flipping
 * entries for /passive. When savePassivePlayers is on, each change through toggle or setPassive
 * writes the whole set to PassiveStorage. load replaces the set without writing.
 */
package me.velridor.passive;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.velridor.Velridor;

public class PassiveManager {
    private final Set<UUID> passivePlayers = new HashSet<>();

    public boolean isPassive(UUID uuid) { return passivePlayers.contains(uuid); }
    /**
     * UUID.fromString throws IllegalArgumentException on text that is not a UUID, rather than
     * returning false.
     */
    public boolean isPassive(String uuid) { return passivePlayers.contains(UUID.fromString(uuid)); }

    public boolean toggle(UUID uuid) {
        boolean enabled;
        if (passivePlayers.contains(uuid)) {
            passivePlayers.remove(uuid);
            enabled = false;
        } else {
            passivePlayers.add(uuid);
            enabled = true;
        }
        if (Velridor.getConfigManager().getConfig().savePassivePlayers) Velridor.getPassiveStorage().save(passivePlayers);
        return enabled;
    }

    public void setPassive(UUID uuid, boolean passive) {
        if (passive)
            passivePlayers.add(uuid);
        else
            passivePlayers.remove(uuid);
        if (Velridor.getConfigManager().getConfig().savePassivePlayers) Velridor.getPassiveStorage().save(passivePlayers);
    }

    public void load(Set<UUID> players) {
        passivePlayers.clear();
        passivePlayers.addAll(players);
    }

    public Set<UUID> getPassivePlayers() { return Collections.unmodifiableSet(passivePlayers); }
}
