/*
 * Registers plugin.economyImplementer as Vault's Economy service at Normal priority and removes it
 * again.
 */
package de.draletro.economy.organisation;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.ServicePriority;

/**
 * Serves plugin.economyImplementer to other plugins as Vault's Economy.
 */
public class VaultHook {

	/**
	 * Read when the hook is constructed, so Main.instance must already be set, as onLoad does.
	 */
	private Main plugin = Main.instance;

	public void hook() {
		Bukkit.getServicesManager().register(Economy.class, plugin.economyImplementer, plugin, ServicePriority.Normal);
	}

	public void unhook() {
		Bukkit.getServicesManager().unregister(Economy.class, plugin.economyImplementer);
	}
}
