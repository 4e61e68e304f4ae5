// Stand-in for Minecraft's PlayerManager (intermediary name): the online players by name.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_3324 {
    public final Map<String, class_3222> byName = new LinkedHashMap<>();

    /** the online player with this id, or null */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : byName.values()) if (player.method_5667().equals(uuid)) return player;
        return null;
    }
}
