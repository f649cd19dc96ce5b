package de.draletro.economy.events;

import de.draletro.economy.organisation.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class InventoryClose implements Listener {

	private Main plugin;

	public InventoryClose(Main plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * The bank GUI is recognised only by its title.
	 */
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e) {
		Player p = (Player) e.getPlayer();
			// The configured name has its & codes translated before a case-insensitive compare. On
			// a match, bankInventory.cancelTask is set.
			if(p.getOpenInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', plugin.gui.getConfig().getString("bankGui.guiName")))) {
				plugin.bankInventory.cancelTask = true;
			}
		}
}
