/*
 * Periodically refreshes every online player's inventory and, for players viewing the bank GUI,
 * rewrites its balance slot with a freshly built item, using timings from the settings config.
 */
package de.draletro.economy.utilities.tasks;

import de.draletro.economy.organisation.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class GuiRefreshTask {
	
	private Main plugin;
	
	public GuiRefreshTask(Main plugin) {
		this.plugin = plugin;
	}

	
	public void startGuiRefresh() {
		
		// refreshTime is in seconds (multiplied by 20 ticks below), while refreshDelay is passed
		// on unchanged and so counts ticks.
		final int refreshTime = plugin.settings.getConfig().getInt("settings.guiRefresh.refreshTime");
		final int refreshDelay = plugin.settings.getConfig().getInt("settings.guiRefresh.refreshDelay");

		new BukkitRunnable() {

			@Override
			public void run() {

				for (Player p : Bukkit.getServer().getOnlinePlayers()) {
					p.updateInventory();
					int slotBalance = plugin.gui.getConfig().getInt("bankGui.items.balanceItem.slot");

					// The bank GUI is recognised only by its title, matched case-insensitively
					// after translating & colour codes.
					if (p.getOpenInventory().getTitle().equalsIgnoreCase(
							ChatColor.translateAlternateColorCodes('&', plugin.gui.getConfig().getString("bankGui.guiName")))) {
						p.getOpenInventory().setItem(slotBalance, plugin.is.balanceItem(p.getName()));
					}
				}
			}
		}.runTaskTimer(plugin, refreshDelay, refreshTime * 20);
	}
}
