/*
 * Handles the bank command: a player with the permission node set in the GUI config gets the bank
 * inventory, provided the GUI is enabled, and any other player gets the prefixed no-permission
 * message.
 */
package de.draletro.economy.manage.bank;

import de.draletro.economy.organisation.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class BankPlayerCommands implements CommandExecutor{

	
	private Main plugin;
	
	public BankPlayerCommands(Main plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Console and other non-player senders get no reply.
		if(sender instanceof Player) {
			FileConfiguration gui = plugin.gui.getConfig();
			FileConfiguration msg = plugin.messages.getConfig();
			// The prefix keeps '&' color codes in config and is translated here.
			String prefix = ChatColor.translateAlternateColorCodes('&', msg.getString("prefix"));
			String openPermission = gui.getString("bankGui.permission");
			Player p = (Player) sender;
			
			if(p.hasPermission(openPermission)) {
				// A permitted player gets no inventory and no message while bankGui.enable is
				// false.
				if(gui.getBoolean("bankGui.enable")) {
					plugin.bankInventory.openBankInventory(p);
				}
			}else {
				p.sendMessage(prefix+ChatColor.translateAlternateColorCodes('&', msg.getString("noPermission")));
			}
		}
		// Bukkit would send the command's usage text after a false return.
		return true;
	}

}
