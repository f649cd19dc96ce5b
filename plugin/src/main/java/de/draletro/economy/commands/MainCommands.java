/*
 * The convert subcommand copies balances from the plugin's other economy into this plugin's
 * storage for all known offline players. It runs on an asynchronous task. The task skips players
 * who already have a record here and players the other economy has no account for. For every other
 * player it creates a record and deposits that player's full balance. The sender gets one message
 * per converted player and a final count.
 */
package de.draletro.economy.commands;

import de.draletro.economy.organisation.Main;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class MainCommands implements CommandExecutor {

	private Main plugin;

	public MainCommands(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player)) {
			// Non-players get false, so Bukkit sends the usage text.
			return false;
		}
		Player player = (Player) sender;
		if (player.hasPermission("lighteconomy.admin.convert") && args.length == 1
				&& args[0].equalsIgnoreCase("convert")) {
			// This count covers every offline player, not only those that will be converted.
			int playerCount = Bukkit.getServer().getOfflinePlayers().length;
			player.sendMessage("There are " + playerCount + " PlayerAccounts, there can be convert to lightEconomy");
			player.sendMessage("Starting Money transfer from different economy Plugin. It can take a few seconds !");
			new BukkitRunnable() {

				// The count field is kept in the task object and tallies only players that were
				// actually created and credited.
				int count = 0;

				@Override
				public void run() {
					for (OfflinePlayer convertPlayer : Bukkit.getOfflinePlayers()) {
						if (!plugin.playerData.exist(convertPlayer.getUniqueId())) {
							if (plugin.eco.hasAccount(convertPlayer)) {

								double convertMoney = plugin.eco.getBalance(convertPlayer);
								// The record is created before the deposit so that depositMoney
								// has an entry to write to.
								plugin.playerData.createPlayer(convertPlayer);
								plugin.playerData.depositMoney(convertPlayer.getUniqueId(), convertMoney);
								count++;
								player.sendMessage("Player " + convertPlayer.getName() + " successfully added with "
										+ convertMoney + " money");

							}
						}
					}
					player.sendMessage("Successfully finished the convert to lightEconomy");
					player.sendMessage("There was finally " + count + " Players converted.");

				}

			}.runTaskAsynchronously(plugin);

		}

		return true;
	}

}
