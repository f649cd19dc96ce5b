/*
 * Handles the balance command for players: without arguments it shows the sender's own balance,
 * and with one name it shows that player's balance if the sender has
 * lighteconomy.player.balance.other. Balances are formatted to two decimals with HALF_UP rounding
 * and toPlainString. A name that getUUID cannot turn into a valid UUID gets playerNotFound.
 */
package de.draletro.economy.manage;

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

/**
 * 
 * <h1>EcoBalanceCommand</h1> {@link CommandExecutor} für die Abfrage des
 * eigenen Kontostands oder des Kontostands eines anderen Spielers
 * 
 * 
 *
 */
public class EcoBalanceCommand implements CommandExecutor {

	private Main plugin;

	public EcoBalanceCommand(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			FileConfiguration msg = plugin.messages.getConfig();
			FileConfiguration cfg = plugin.settings.getConfig();

			String prefix = ChatColor.translateAlternateColorCodes('&', msg.getString("prefix"));

			if (args.length == 0) {
				// Wenn der User keine Zusatzelemente anfügt wird sein Kontostand
				// angezeigt
				if (p.hasPermission("lighteconomy.player.balance")) {
					// Reads by the sender's name and rounds the exact double value to two places,
					// so 7.999 shows as 8.00.
					String number = new BigDecimal(plugin.playerData.getMoney(p.getName())).setScale(2,
							RoundingMode.HALF_UP).toPlainString();
					p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
							msg.getString("balance").replace("#amount#", number)
									 .replace("#currency#", cfg.getString("settings.currency"))));
					
				} else {
					p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
							msg.getString("noPermission")));
				}
					
			}
			
			if (args.length == 1) {
				// Without this permission, or with two or more arguments, no reply is sent.
				if (p.hasPermission("lighteconomy.player.balance.other")) {
					String player = args[0];
					try {
					// UUID.fromString throws for a lookup result that is not a UUID, which sends
					// playerNotFound; a valid UUID that has no stored account passes the try and
					// sends nothing.
					OfflinePlayer op = Bukkit.getOfflinePlayer(UUID.fromString(plugin.playerData.getUUID(args[0])));	
					
					if(plugin.playerData.exist(op.getUniqueId())) {
						
						String number = new BigDecimal(plugin.playerData.getMoney(player)).setScale(2,
								RoundingMode.HALF_UP).toPlainString();
						
						p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
								msg.getString("balanceTarget").replace("#amount#", number)
								.replace("#currency#", cfg.getString("settings.currency"))
								.replace("#target#", player)
								));		
					}
					} catch(Exception e) {
						p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
								msg.getString("playerNotFound")));
					}
				}
			}
		}
		// Bukkit would add the command's usage text after a false return.
		return true;
	}
}
