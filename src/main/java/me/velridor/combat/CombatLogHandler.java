/*
 * On a player's disconnect, handles leaving while combat-tagged. It can spill the whole inventory
 * at the player's position, then drops the tag and logs the name. A player whose tag has just run
 * out is let go with no effect, because isTagged removes expired entries and returns false.
 */
package me.velridor.combat;

import me.velridor.Velridor;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1264;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public class CombatLogHandler {

    public static void register() {
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 player = handler.method_32311();
            if (!Velridor.getCombatManager().isTagged(player.method_5667())) return;

            if (Velridor.getConfigManager().getConfig().dropItemsOnCombatLog) {
                dropInventory(player);
            }

            // Clearing the tag means a player who rejoins starts untagged, so one tag can cost
            // their items only once.
            Velridor.getCombatManager().clear(player.method_5667());
            Velridor.LOGGER.info("{} disconnected while combat tagged.", player.method_5477().getString());
        });
    }

    // Scatters every non-empty slot at the player's position and empties the slot.
    private static void dropInventory(class_3222 player) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960()) {
                class_1264.method_5449(
                        player.method_51469(),
                        player.method_23317(), player.method_23318(), player.method_23321(),
                        stack.method_7972()
                );
                player.method_31548().method_5447(i, class_1799.field_8037);
            }
        }
        player.method_31548().method_5431();
    }
}
