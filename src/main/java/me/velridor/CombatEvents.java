/*
 * Lets damage between two class_3222 entities through only when neither side is passive, and
 * combat-tags both sides when it does. It also hooks CombatManager.tick onto the end of every
 * server tick. Damage is left alone when the victim is not a class_3222, or when the source's
 * method_5529 result is not one.
 */
package me.velridor;

import me.velridor.passive.PassiveManager;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class CombatEvents {
    public static void register() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(CombatEvents::allowDamage);
        ServerTickEvents.END_SERVER_TICK.register(server -> { Velridor.getCombatManager().tick(server); });
    }

    /**
     * Returning false from an ALLOW_DAMAGE listener cancels the hit; returning true lets it
     * continue.
     */
    private static boolean allowDamage(class_1309 entity, class_1282 source, float amount) {
        if (!(entity instanceof class_3222 victim)) return true;
        if (!(source.method_5529() instanceof class_3222 attacker)) return true;

        PassiveManager passiveManager = Velridor.getPassiveManager();

        // The victim is checked before the attacker, so when both are passive only the victim-side
        // pair of messages is sent.
        if (passiveManager.isPassive(victim.method_5667())) {
            attacker.method_7353(class_2561.method_43470(Velridor.getConfigManager().getConfig().attackerMessage), true);
            victim.method_7353(class_2561.method_43470(Velridor.getConfigManager().getConfig().passivePlayerMessage), true);
            return false;
        }

        if (passiveManager.isPassive(attacker.method_5667())) {
            attacker.method_7353(class_2561.method_43470(Velridor.getConfigManager().getConfig().attackerPassiveMessage), true);
            return false;
        }

        // Each allowed hit resets both deadlines: with 30 seconds configured, a hit at t=10s keeps
        // both players tagged until t=40s.
        Velridor.getCombatManager().tag(attacker.method_5667(), victim.method_5667());
        attacker.method_7353(class_2561.method_43470(Velridor.getConfigManager().getConfig().combatTaggedMessage), true);
        victim.method_7353(class_2561.method_43470(Velridor.getConfigManager().getConfig().combatTaggedMessage), true);
        return true;
    }
}
