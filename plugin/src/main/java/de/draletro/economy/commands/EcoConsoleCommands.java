/*
 * Runs the console-only economy subcommands: give/add and take with a name and an amount, and
 * balance, giveall/addall and bank with one argument. Each name-based branch resolves the name to
 * a stored UUID, checks that a record exists, and then reads balances by name and writes them by
 * UUID. Single-player amounts are rounded to two decimals before use, and online targets also get
 * a chat message or an animation. Players who run it get a refusal message.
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
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class EcoConsoleCommands implements CommandExecutor {
	private Main plugin;

	public EcoConsoleCommands(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof ConsoleCommandSender) {
			FileConfiguration msg = plugin.messages.getConfig();
			String prefix = ChatColor.translateAlternateColorCodes('&', msg.getString("prefix"));

			if (args.length == 3) {
				// Parsed before the subcommand is checked. A non-numeric third argument ends the
				// command with a log line.
				double depositAmount;
				try {
					depositAmount = Double.valueOf(args[2]);
				} catch (NumberFormatException ex) {
					plugin.getLogger().info("That is not a number !");
					// Returning false makes Bukkit send the command's usage text as well as the
					// log line.
					return false;
				}
				// The amount is rounded half-up to two decimals, so 10.129 becomes 10.13. The give
				// and take branches use this rounded value, while the sign check and the log line
				// use the raw input.
				BigDecimal bd = new BigDecimal(depositAmount).setScale(2, RoundingMode.HALF_UP);
				double roundedDepositAmount = bd.doubleValue();
				if (args[0].equalsIgnoreCase("give") || args[0].equalsIgnoreCase("add")) {
					if (depositAmount <= 0) {
						plugin.getLogger().info("You must pay at least 0.01 !");
						return false;
					}
					try {
						OfflinePlayer target = Bukkit
								.getOfflinePlayer(UUID.fromString(plugin.playerData.getUUID(args[1])));

						if (!plugin.playerData.exist(target.getUniqueId())) {
							plugin.getLogger().info("This player dont exist");
							return false;
						}

						// depositMoney is given the new total, the current balance plus the
						// amount, not the increment alone.
						plugin.playerData.depositMoney(target.getUniqueId(),
								plugin.playerData.getMoney(target.getName()) + roundedDepositAmount);
						plugin.getLogger().info("You added " + target.getName() + " " + args[2]);

						if (target.isOnline()) {
							Player onlineTarget = Bukkit.getPlayer(target.getUniqueId());
							plugin.animationPlayer.startDepositFromPlayerAnimation(onlineTarget,
									roundedDepositAmount, "Server");
							onlineTarget.sendMessage(
									prefix + ChatColor.translateAlternateColorCodes('&',
											msg.getString("payTarget")
													.replace("#target#",
															plugin.messages.getConfig().getString("unknownSender"))
													.replace("#amount#", String.valueOf(roundedDepositAmount))
													.replace("#currency#",
															plugin.settings.getConfig().getString("settings.currency"))));
							// Returning here skips the offline log line below, which is reached
							// only when the target is not online.
							return true;
						}
						plugin.getLogger().info(
								"The Player " + target.getName() + " is not on the Server and get no message !");

					} catch (Exception ex) {
						plugin.getLogger().info("This player dont exist");
					}
				}

				else if (args[0].equalsIgnoreCase("take")) {
					try {
						OfflinePlayer offlineTarget = Bukkit
								.getOfflinePlayer(UUID.fromString(plugin.playerData.getUUID(args[1])));

						if (!plugin.playerData.exist(offlineTarget.getUniqueId())) {
							plugin.getLogger().info("This player dont exist");
							return false;
						}
						// If the balance is at or below the amount, it is set to 0 rather than
						// going negative. The animation below then receives the balance read before
						// the reset, the amount taken.
						double balance = plugin.playerData.getMoney(offlineTarget.getName());
						if (balance <= roundedDepositAmount) {
							plugin.playerData.setMoney(offlineTarget.getUniqueId(), 0D);
							plugin.getLogger().info("You set " + offlineTarget.getName() + " to 0.0");
							if (offlineTarget.isOnline()) {
								Player onlineTarget = Bukkit.getPlayer(offlineTarget.getUniqueId());
								plugin.animationPlayer.startWithdrawToPlayerAnimation(onlineTarget,
										balance,
										plugin.messages.getConfig().getString("unknownSender"));

							}
						} else {
							// Here the balance is above the amount, for example 50 with 20 taken.
							// The withdrawal then goes through economyImplementer rather than a
							// direct write, leaving 30.
							if (plugin.playerData.getMoney(args[1]) == 0) {
								plugin.getLogger().info("This player has not enought money !");
							} else if (plugin.playerData.getMoney(args[1]) > roundedDepositAmount) {

								plugin.economyImplementer.withdrawPlayer(offlineTarget, roundedDepositAmount);
								plugin.getLogger()
										.info("You take from" + offlineTarget.getName() + " " + roundedDepositAmount);
								if (offlineTarget.isOnline()) {
									Player onlineTarget = Bukkit.getPlayer(offlineTarget.getUniqueId());
									plugin.animationPlayer.startWithdrawToPlayerAnimation(onlineTarget,
											roundedDepositAmount,
											plugin.messages.getConfig().getString("unknownSender"));

								}
							}
						}

					} catch (Exception ex) {
						plugin.getLogger().info("This player dont exist");
					}

				}

			}

			// Two-argument subcommands are balance, giveall/addall and bank. Any other word does
			// nothing and returns true.
			if (args.length == 2) {
				if (args[0].equalsIgnoreCase("balance")) {
					try {
						OfflinePlayer target = Bukkit
								.getOfflinePlayer(UUID.fromString(plugin.playerData.getUUID(args[1])));
						if (plugin.playerData.exist(target.getUniqueId())) {
							double targetBalance = plugin.playerData.getMoney(target.getName());
							plugin.getLogger().info("Balance from " + target.getName() + ": " + targetBalance);
							return true;
						}
						plugin.getLogger().info("This player dont exist");
					} catch (Exception ex) {
						plugin.getLogger().info("This player dont exist");
					}
				}

				else if (args[0].equalsIgnoreCase("giveall") || args[0].equalsIgnoreCase("addall")) {
					// The amount is parsed once here only to reject non-numbers and values at or
					// below zero before any account is touched.
					try {
						double amount = Double.valueOf(args[1]);
						if (amount <= 0) {
							plugin.getLogger().info("You must pay at least 0.01 !");
							return false;
						}

					} catch (NumberFormatException e) {
						return false;
					}
					try {
						
						// Every stored UUID gets the raw parsed amount added to its current
						// balance. Unlike give, this amount is not rounded to two decimals.
						for (String uuid : plugin.playerData.getPlayers()) {
							OfflinePlayer target = Bukkit.getOfflinePlayer(UUID.fromString(uuid));
							
							try {

								double currentAmount = plugin.playerData.getMoney(target.getName());
								double amount = Double.valueOf(args[1]);
								plugin.playerData.depositMoney(target.getUniqueId(), amount + currentAmount);
								if (target.isOnline()) {
									Player onlineTarget = Bukkit.getPlayer(target.getUniqueId());
									onlineTarget.sendMessage(
											prefix + ChatColor.translateAlternateColorCodes('&',
													plugin.messages.getConfig()
															.getString("giveMoneyTarget").replace("#amount#",
																	String.valueOf(amount))
															.replace("#currency#",
																	plugin.settings.getConfig().getString("settings.currency"))
															.replace("#sender#",
																	plugin.messages.getConfig()
																			.getString("unknownSender"))));
								}
							} catch (NumberFormatException e) {
								plugin.getLogger().info("That is not a number !");
							}
						}
						plugin.getLogger().info("You sended to all players " + args[1]);
					} catch (Exception e) {

					}

				}

				else if (args[0].equalsIgnoreCase("bank")) {
					try {
						// Bukkit.getPlayer by name only finds online players. A failure while
						// opening the bank inventory is caught and logged as an invalid player.
						Player target = Bukkit.getPlayer(args[1]);
						plugin.bankInventory.openBankInventory(target);
					} catch (Exception e) {
						plugin.getLogger().info("This is not a valid player: " + args[1]);
					}

				}
			}

		} else if (sender instanceof Player) {
			sender.sendMessage("\u00a7cThis command can only execute the console \u00a77!");
		}

		return true;
	}
}
