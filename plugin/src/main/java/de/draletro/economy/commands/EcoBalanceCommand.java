/*
 * Shows a player's balance, or with one name argument another player's balance, as a chat message
 * built from the messages configuration. The shared prefix and currency name come from the
 * messages and settings configs on the plugin. Both branches format the stored amount to two
 * decimals with half-up rounding, so 12.5 is shown as 12.50. Senders that are not players get no
 * reply.
 */
package de.draletro.economy.commands;

import de.draletro.economy.organisation.Main;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class EcoBalanceCommand implements CommandExecutor {
	private Main plugin;

	public EcoBalanceCommand(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player p;
		if (sender instanceof Player) {
			p = (Player) sender;

			FileConfiguration msg = plugin.messages.getConfig();
			FileConfiguration cfg = plugin.settings.getConfig();
			String prefix = ChatColor.translateAlternateColorCodes('&', msg.getString("prefix"));
			if (args.length == 0) {
				if (p.hasPermission("lighteconomy.player.balance")) {
					// The own-balance lookup goes by the player's name, not by UUID.
					String number = new BigDecimal(plugin.playerData.getMoney(p.getName()))
							.setScale(2, RoundingMode.HALF_UP).toPlainString();
					p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
							msg.getString("balance").replace("#amount#", number).replace("#currency#", cfg.getString("settings.currency"))));
				} else {
					p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("noPermission")));
				}
			}
			if (args.length == 1) {
				if (p.hasPermission("lighteconomy.player.balance.other")) {
					String player = args[0];
					OfflinePlayer op;
					// The name is resolved to a stored UUID string first, so an unknown name that
					// makes the lookup or UUID.fromString throw lands in the catch and sends
					// playerNotFound.
					try {
						op = Bukkit.getOfflinePlayer(UUID.fromString(plugin.playerData.getUUID(args[0])));

						// The amount is only sent when a record exists for that UUID, and the
						// placeholders are replaced in turn: amount, currency, then the target
						// name as typed.
						if (plugin.playerData.exist(op.getUniqueId())) {
							String number = new BigDecimal(plugin.playerData.getMoney(player))
									.setScale(2, RoundingMode.HALF_UP).toPlainString();
							p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
									msg.getString("balanceTarget").replace("#amount#", number).replace("#currency#", cfg.getString("settings.currency"))
											.replace("#target#", player)));
								
						}

					} catch (Exception e) {
						p.sendMessage(
								prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("playerNotFound")));
					}

				}
			}
		}

		return true;
	}
}
