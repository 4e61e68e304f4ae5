/*
 * Fabric entry point that builds the mod's managers once at start-up and hands them out through
 * static getters, which the handlers and the command call on every event. Config is loaded first
 * because the passive-save switch and every later lookup read it. Every manager exists before any
 * register call, so no callback finds a null field.
 */
package me.velridor;

import me.velridor.combat.CombatLogHandler;
import me.velridor.combat.CombatManager;
import me.velridor.commands.PassiveCommand;
import me.velridor.config.ConfigManager;
import me.velridor.passive.PassiveManager;
import me.velridor.passive.PassiveStorage;
import me.velridor.util.CooldownManager;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Velridor implements ModInitializer {
	public static final String MOD_ID = "velridor";

	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * These stay null until onInitialize runs, and the getters return them as they are.
	 */
	private static ConfigManager configManager;
	private static PassiveManager passiveManager;
	private static PassiveStorage passiveStorage;
	private static CombatManager combatManager;
	private static CooldownManager cooldownManager;

	@Override
	public void onInitialize() {
		LOGGER.info("Starting VelriDor...");
		configManager = new ConfigManager();
		configManager.load();

		passiveStorage = new PassiveStorage();
		passiveManager = new PassiveManager();
		// With saving off, passive state starts empty and lives only in memory.
		if (configManager.getConfig().savePassivePlayers) passiveManager.load(passiveStorage.load());
		combatManager = new CombatManager();
		cooldownManager = new CooldownManager();

		PassiveCommand.register();
		CombatEvents.register();
		CombatLogHandler.register();

		LOGGER.info("VelriDor loaded successfully.");
	}

	public static ConfigManager getConfigManager() { return configManager; }
	public static PassiveManager getPassiveManager() { return passiveManager; }
	public static PassiveStorage getPassiveStorage() { return passiveStorage; }
	public static CombatManager getCombatManager() { return combatManager; }
	public static CooldownManager getCooldownManager() { return cooldownManager; }
}
