/*
 * Lists the richest players for a player who holds the baltop permission. It takes the
 * name-to-balance map from playerData. For each name that also has a server-bank entry, it
 * replaces the wallet amount with wallet plus bank money. The Sorter turns this into a TreeMap,
 * and the loop takes entries from its front between the configured header and footer lines.
 */
package de.draletro.economy.commands;

import de.draletro.economy.organisation.Main;
import de.draletro.economy.utilities.Sorter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class EcoTopCommand implements CommandExecutor {
	private Main plugin;

	public EcoTopCommand(Main plugin) {
		this.plugin = plugin;
	}

	private String balTopPermission = "lighteconomy.player.baltop";

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player p;
		if (sender instanceof Player) {
			p = (Player) sender;
			if (p.hasPermission(balTopPermission)) {
				FileConfiguration msg = plugin.messages.getConfig();
				HashMap<String, Double> map = plugin.playerData.getPlayerList();
				for (String uuid : plugin.serverBankSQL.getAllUUIDs()) {
					OfflinePlayer player = Bukkit.getOfflinePlayer(UUID.fromString(uuid));
					double current = plugin.playerData.getMoney(player.getName());
					// Bank UUIDs whose name is not already in the player list are skipped, so
					// bank-only accounts never appear in the ranking.
					if (map.containsKey(player.getName())) {
						map.put(player.getName(), plugin.serverBankSQL.getMoney(player.getName()) + current);
					}
				}

				TreeMap<String, Double> list = new Sorter(map).get();

				for (String message : msg.getStringList("moneyTopHeader")) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
				}
				// The setting is incremented because the loop starts at rank 1 with a strict
				// bound. A setting of 10 prints ranks 1 to 10.
				int balTopAmount = plugin.settings.getConfig().getInt("settings.balTopAmount") + 1;
				for (int i = 1; i < balTopAmount; i++) {
					try {
						// pollFirstEntry removes the entry it returns. Once the map is empty it
						// returns null, and the exception from getKey is caught, so fewer lines
						// are printed than configured.
						Map.Entry<String, Double> top = list.pollFirstEntry();
						String name = top.getKey();
						String number = new BigDecimal(top.getValue()).setScale(2, RoundingMode.HALF_UP)
								.toPlainString();
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								msg.getString("moneyTopFormat").replace("#number#", String.valueOf(i))
										.replace("#name#", name).replace("#amount#", number).replace("#currency#",
												String.valueOf(plugin.settings.getConfig().getString("settings.currency")))));
					} catch (Exception e) {

					}
				}
				for (String message : msg.getStringList("moneyTopFooter")) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
				}

			}
		}
		return true;
	}
}
