/*
 * Flips a per-name boolean in the plugin's shared payToggleList each time a player runs the
 * command, then sends the matching message from messages.yml; non-player senders only get a log
 * line.
 */
package de.draletro.economy.commands;

import de.draletro.economy.organisation.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * /paytoggle turns receiving payments off, and on again. An entry of true in plugin.payToggleList
 * means the player takes no payments.
 */
public class PayToggleCommand implements CommandExecutor {

	private Main plugin;

	public PayToggleCommand(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			FileConfiguration msg = plugin.messages.getConfig();
			String prefix = ChatColor.translateAlternateColorCodes('&', msg.getString("prefix"));
			// A missing entry counts as false, so a player's first use stores true and sends
			// "payToggle-off"; entries are keyed by name, so a renamed player starts fresh.
			boolean takesNoPayments = !plugin.payToggleList.getOrDefault(p.getName(), false);
			plugin.payToggleList.put(p.getName(), takesNoPayments);
			p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString(takesNoPayments ? "payToggle-off" : "payToggle-on")));
		} else {
			plugin.getLogger().info("This command can only execute a valid player !");
		}
		return true;
	}
}
