/*
 * Holds the mod's settings with their defaults, which the managers, handlers and command read
 * through ConfigManager.getConfig(). The message strings carry § formatting codes.
 */
package me.velridor.config;

public class Config {
    //Combat
    public int combatTimeSeconds = 30;
    /**
     * Applies only to players still tagged when they disconnect.
     */
    public boolean dropItemsOnCombatLog = true;

    // Passive
    public int passiveCooldownSeconds = 10;
    /**
     * When false, PassiveManager never writes the set and Velridor skips loading it, so passive
     * state resets at every start.
     */
    public boolean savePassivePlayers = true;
    public boolean blockProjectiles = true;

    // Messages
    public String passiveEnabledMessage  = "§aPassive mode enabled.";
    public String passiveDisabledMessage = "§cPassive mode disabled.";
    public String inCombatMessage        = "§cYou cannot use /passive while in combat.";
    public String cooldownMessage        = "§cYou must wait before using /passive again.";
    public String attackerMessage        = "§cThat player has passive mode enabled.";
    public String attackerPassiveMessage = "§cYou cannot attack players while in passive mode.";
    public String passivePlayerMessage   = "§eSomeone tried to attack you.";
    public String combatTaggedMessage    = "§cYou are now in combat!";
    public String combatEndedMessage     = "§aYou are no longer in combat.";
    public String combatLogMessage       = "§cYou combat logged and dropped your inventory.";
}
