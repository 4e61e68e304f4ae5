/*
 * Registers a no-argument /passive command that flips the caller's passive mode. It refuses while
 * the caller is combat-tagged or on cooldown. The checks run in that order, so a tagged player who
 * is also on cooldown sees only the combat refusal. A toggle in either direction starts a fresh
 * cooldown.
 */
package me.velridor.commands;

import com.mojang.brigadier.CommandDispatcher;

import me.velridor.Velridor;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class PassiveCommand {

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                registerCommand(dispatcher));
    }

    private static void registerCommand(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
                class_2170.method_9247("passive")
                        .executes(context -> {
                            // Every branch returns 1, so Brigadier counts a refusal as a
                            // successful run.
                            class_3222 player = context.getSource().method_9207();
                            // Without this check, a tagged player could turn passive and have
                            // CombatEvents cancel every further hit on them.
                            if (Velridor.getCombatManager().isTagged(player.method_5667())) {
                                player.method_7353(class_2561.method_43470(Velridor.getConfigManager().getConfig().inCombatMessage), true);
                                return 1;
                            }
                            if (Velridor.getCooldownManager().isOnCooldown(player.method_5667())) {
                                int seconds = Velridor.getCooldownManager().getRemainingSeconds(player.method_5667());
                                // The remaining seconds follow the configured text, giving for
                                // example "... (7s)".
                                player.method_7353(class_2561.method_43470(Velridor.getConfigManager().getConfig().cooldownMessage + " §7(" + seconds + "s)"), true);
                                return 1;
                            }
                            boolean enabled = Velridor.getPassiveManager().toggle(player.method_5667());
                            // The cooldown starts only after a toggle that went through, never
                            // after a refused attempt.
                            Velridor.getCooldownManager().startCooldown(player.method_5667());
                            player.method_7353(
                                    class_2561.method_43470(enabled
                                            ? Velridor.getConfigManager().getConfig().passiveEnabledMessage
                                            : Velridor.getConfigManager().getConfig().passiveDisabledMessage),
                                    true);
                            return 1;
                        })
        );
    }
}
