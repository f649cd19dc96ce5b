/*
 * Handles /eco for players, branching first on the argument count: none shows the sender's
 * balance, one handles help or reload, two handles balance of another player or giveall, and three
 * handles give, set and take on one player. Each branch checks its own permission, reads a message
 * template from plugin.messages and fills placeholders such as #target#, #amount# and #currency#,
 * with the currency taken from plugin.settings. Named players are resolved through
 * playerData.getUUID, and a failed lookup ends in playerNotFound. Amounts for give, set and take
 * are rounded to two decimals before they are logged or applied. Senders that are not players only
 * produce a log line.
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
 * <h1>EcoAdminCommands</h1>
 * {@link CommandExecutor} um alle Commands für die User mit /eco zu
 * verwalten
 * 
 * 
 *
 */
public class EcoAdminCommands implements CommandExecutor {
	
	
	private Main plugin;
	public EcoAdminCommands(Main plugin) {
		this.plugin = plugin;
	}
	
	
	/**
	 * Permission nodes for the matching subcommands; giveall and the plain balance check use
	 * inline node strings instead.
	 */
	private String permissionGive = "lighteconomy.admin.give";
	private String permissionTake="lighteconomy.admin.take";
	private String permissionSet= "lighteconomy.admin.set";
	private String permissionBalanceOther= "lighteconomy.admin.balanceother";

	
	private String reloadPermission = "lighteconomy.admin.reload";
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Only players are handled; every other sender falls through to the log line at the end.
		if (sender instanceof Player) {
			Player p = (Player) sender;
			FileConfiguration msg = plugin.messages.getConfig();
			FileConfiguration cfg = plugin.settings.getConfig();

			// Every reply begins with this prefix, with its & color codes translated into
			// Minecraft color codes.
			String prefix = ChatColor.translateAlternateColorCodes('&', msg.getString("prefix"));
			
			/**
			 * Check für alle Commands, welche 2 Argumente beinhalte und 
			 * bearbeite dann entsprechend die Argumente
			 */
			if (args.length == 2) {
				if (args[0].equalsIgnoreCase("balance")) {
					if (p.hasPermission(permissionBalanceOther)) {
					try {
							// The name is turned into a UUID string by playerData.getUUID;
							// UUID.fromString throws when that is not a valid UUID, and the catch
							// below reports it as playerNotFound.
							OfflinePlayer target = Bukkit.getOfflinePlayer(UUID.fromString(plugin.playerData.getUUID(args[1])));
						if(plugin.playerData.exist(target.getUniqueId())) {
							// The balance is read by name (args[1]) although existence was checked
							// by UUID, and it is shown unrounded through String.valueOf.
							double balance = plugin.playerData.getMoney(args[1]);
							p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',	msg.getString("balanceTarget")
									.replace("#target#", args[1])
									.replace("#amount#",String.valueOf(balance))
									.replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
						} else {
							p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
									msg.getString("playerNotFound")));
						}
						} catch(Exception ex) {
							p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
							msg.getString("playerNotFound")));
						}
					} else {
						p.sendMessage(prefix+ ChatColor.translateAlternateColorCodes('&', msg.getString("noPermission")));
					}
				} else if(args[0].equalsIgnoreCase("giveall") || args[0].equalsIgnoreCase("addall")) {
					if(p.hasPermission("lighteconomy.admin.giveall")) {
						try {
							// This parse only validates: a non-number, or a value of 0 or less,
							// stops the command before any account changes, and the loop parses
							// args[1] again for each player.
							double amount = Double.valueOf(args[1]);
							if(amount <= 0) {
								p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notZero")
										.replace("#min-amount#", "0.01")
										.replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
								return false;
							}
						} catch(NumberFormatException e) {
							p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notNumber")));
							return false;
						}
						// Walks every stored UUID string; an entry that fails to parse or throws
						// anywhere in its update is skipped by the outer catch, and the remaining
						// players are still credited.
						for(String uuid : plugin.playerData.getPlayers()) {
							try {
								OfflinePlayer target = Bukkit.getOfflinePlayer(UUID.fromString(uuid));
									try {
										double amount = Double.valueOf(args[1]);
										
										// The balance is read by the OfflinePlayer's name and
										// depositMoney receives current plus amount, that is the
										// new total: balance 20 and amount 5 passes 25.
										double currentAmount = plugin.playerData.getMoney(target.getName());
										
										plugin.playerData.depositMoney(target.getUniqueId(), currentAmount+amount);
										// Only players who are online at this moment get a
										// message.
										if(target.isOnline()) {
											Player onlinePlayer = Bukkit.getPlayer(target.getUniqueId());
											onlinePlayer.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("giveMoneyTarget")
													.replace("#amount#", String.valueOf(amount))
													.replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))
													.replace("#sender#", p.getName())));
										}
									}catch(NumberFormatException e) {
										p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notNumber")));
									}
							} catch(Exception e) {
								continue;
							}
						}
						// The summary echoes args[1] as typed, so input 5 shows as 5 here while
						// each target's message shows String.valueOf(5.0), that is 5.0.
						p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("giveAllMoney")
								.replace("#amount#", args[1])
								.replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
					}
				}
			}
			/**
			 * Check für alle Commands, welche 3 Argumente beinhalte und 
			 * bearbeite dann entsprechend die Argumente
			 */
			if (args.length == 3) {
				// give and add are the same command.
				if (args[0].equalsIgnoreCase("give") || args[0].equalsIgnoreCase("add")) {
					
					if (p.hasPermission(permissionGive)) {
						try {
							// Both the OfflinePlayer and uuidTarget come from the same getUUID
							// result; a bad name throws here, before anything is deposited.
							OfflinePlayer target = Bukkit.getOfflinePlayer(UUID.fromString(plugin.playerData.getUUID(args[1])));
							UUID uuidTarget = UUID.fromString(plugin.playerData.getUUID(args[1]));
						
							if(plugin.playerData.exist(uuidTarget)) {
								try {
									double depositAmount = Double.valueOf(args[2]);

									// new BigDecimal(double) takes the exact binary value of the
									// double and rounds it to two places HALF_UP: 12.3456 becomes
									// 12.35, and 0.125, which is exact in binary, becomes 0.13.
									BigDecimal bd = new BigDecimal(depositAmount).setScale(2,
											RoundingMode.HALF_UP);
									double roundedDepositAmount = bd.doubleValue();

									// The deposit goes through economyImplementer with the rounded
									// amount, and the log line is written after it returns.
									plugin.economyImplementer.depositPlayer(target, roundedDepositAmount);
									plugin.log.log(p.getName()+" used "+"/money give " +target.getName()+" "+roundedDepositAmount, "CMD-ACTION");
									
									p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
											msg.getString("giveMoney")
													.replace("#target#", target.getName())
													.replace("#amount#",String.valueOf(roundedDepositAmount))
													.replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
									
									// isOnline is checked first, so the live Player is looked up
									// by name only for connected targets.
									if(target.isOnline()) {
										Player onlineTarget = Bukkit.getPlayer(target.getName());
										onlineTarget.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("giveMoneyTarget")
												.replace("#sender#", p.getName())
												.replace("#amount#",String.valueOf(roundedDepositAmount))
												.replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
									}
								} catch (NumberFormatException ex) {
									ex.printStackTrace();
									p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
											msg.getString("notNumber")));
								}
							} else {
								p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
										msg.getString("playerNotFound")));
							}
						} catch(Exception ex) {
							ex.printStackTrace();
							p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
							msg.getString("playerNotFound")));
						}
					} else {
						
						p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
								msg.getString("noPermission")));
					}
				} else if (args[0].equalsIgnoreCase("set")) {
					// set command abfrage
					if (p.hasPermission(permissionSet)) {
						try {
						OfflinePlayer target = Bukkit.getOfflinePlayer(UUID.fromString(plugin.playerData.getUUID(args[1])));
						UUID uuidTarget = target.getUniqueId();
						if(plugin.playerData.exist(uuidTarget)) {

							// set money if player is online or offline
							try {
								double depositAmount = Double.valueOf(args[2]);

								// Same two-place HALF_UP rounding as give, but the result replaces
								// the balance outright through playerData.setMoney instead of
								// being added to it.
								BigDecimal bd = new BigDecimal(depositAmount).setScale(2,
										RoundingMode.HALF_UP);
								double roundedDepositAmount = bd.doubleValue();

								// For set and take the action is logged before the balance
								// changes, so the log line exists even if the write then throws
								// into the playerNotFound catch.
								plugin.log.log(p.getName()+" used "+"/money set " +target.getName()+" "+roundedDepositAmount, "CMD-ACTION");
								
								plugin.playerData.setMoney(target.getUniqueId(), roundedDepositAmount);												
								
								p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
														msg.getString("setMoney")
																.replace("#target#", target.getName())
																.replace("#amount#",String.valueOf(roundedDepositAmount))
																.replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
								
								if(target.isOnline()) {
									Player onlineTarget = Bukkit.getPlayer(target.getName());
									onlineTarget.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("setMoneyTarget")
											.replace("#sender#", p.getName())
											.replace("#amount#",String.valueOf(roundedDepositAmount))
											.replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
								}
							} catch(NumberFormatException ex) {
								p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
										msg.getString("notNumber")));					
							}
						} else {
							p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
									msg.getString("playerNotFound")));
						}
						} catch(Exception ex) {
							p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
							msg.getString("playerNotFound")));
						}
					} else {
						
						p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
								msg.getString("noPermission")));
					}
					
				} else if (args[0].equalsIgnoreCase("take")) {
					// take command abfrage
					if (p.hasPermission(permissionTake)) {
						try {
							OfflinePlayer target = Bukkit.getOfflinePlayer(UUID.fromString(plugin.playerData.getUUID(args[1])));
							UUID uuidTarget = target.getUniqueId();
							if(plugin.playerData.exist(uuidTarget)) {

							try {
								double depositAmount = Double.valueOf(args[2]);

								BigDecimal bd = new BigDecimal(depositAmount).setScale(2,
										RoundingMode.HALF_UP);
								double roundedDepositAmount = bd.doubleValue();
								
								plugin.log.log(p.getName()+" used "+"/money take " +target.getName()+" "+roundedDepositAmount, "CMD-ACTION");

								// The tests use the balance read by name, in this order: balance
								// 50 and take 80 sets it to 0 and sends setMoneyToZero; balance 50
								// and take 20 withdraws 20 through economyImplementer. Since any
								// non-negative amount at a zero balance already matches this first
								// test, the == 0.0 branch is reached only with a zero balance and
								// a negative amount.
								if(plugin.playerData.getMoney(args[1]) <= roundedDepositAmount) {
									plugin.playerData.setMoney(uuidTarget, 0);
									p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
											msg.getString("setMoneyToZero")
											.replace("#target#", target.getName())
											.replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
									
								} else if(plugin.playerData.getMoney(args[1]) == 0.0) {
									p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
											msg.getString("notEnoughtMoneyTarget")));
									
									// The only early return in take, so in this case the target
									// gets no message.
									return false;
									
								} else if (plugin.playerData.getMoney(args[1]) > roundedDepositAmount) {
									plugin.economyImplementer.withdrawPlayer(target, roundedDepositAmount);
									
									p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
											msg.getString("takeMoney")
											.replace("#target#", target.getName())
											.replace("#amount#",String.valueOf(roundedDepositAmount))
											.replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));										
								} 
								
								// The target's #amount# is filled with the balance read again
								// after the change: balance 50, take 20 shows 30.
								if(target.isOnline()) {
									Player onlineTarget = Bukkit.getPlayer(target.getName());
									onlineTarget.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
											msg.getString("takeMoneyTarget")
											.replace("#sender#", p.getName())
											.replace("#amount#",String.valueOf(plugin.playerData.getMoney(args[1])))
											.replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
								}
								
							} catch (NumberFormatException ex) {
								p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
										msg.getString("notNumber")));
							}
						} else {
							p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
									msg.getString("playerNotFound")));
						}
						} catch(Exception ex) {
							p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
							msg.getString("playerNotFound")));
						}
					} else {
						
						p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
								msg.getString("noPermission")));
					}
				} else {
					// wrong eco command command
					p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
							msg.getString("wrongCommand")));
				}
			
			}
			/**
			 * Auswertung ob der User * /eco mit 1 Argument aufruft
			 * Wenn der Command falsch eingegeben würde
			 */
			if (args.length == 1) {
				// help prints each line of helpCommand without the prefix.
				if (args[0].equalsIgnoreCase("help")) {
					for (String input : plugin.messages.getConfig().getStringList("helpCommand")) {											
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', input));
					}
				} else if (args[0].equalsIgnoreCase("reload")) {
					if(p.hasPermission(reloadPermission)) {
						// Both config files are reloaded, then interestTask.count is set to
						// settings.interest.intervall from the newly loaded settings.
						plugin.messages.reloadConfig();
						plugin.settings.reloadConfig();
						plugin.interestTask.count = plugin.settings.getConfig().getInt("settings.interest.intervall");
						p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("reload")));
					} else {
						p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
								msg.getString("noPermission")));
						
						return false;
					}
				
				} else {			
					p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',
									msg.getString("wrongCommand")));
				}
			}
			/**
			 * Auswertung ob der User * /eco mit 0 Argumenten aufruft
			 * -> gibt den Kontostand des Spielers aus
			 */
			if (args.length == 0) {
				// Wenn der User keine Zusatzelemente anfügt wird sein Kontostand
				// angezeigt
				if (p.hasPermission("lighteconomy.player.balance")) {

					// The sender's own balance is read by name and formatted to two places with
					// toPlainString, so 1234.5 prints as 1234.50 and large values never use
					// exponent notation.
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
				
		} else {
			// Senders that are not players, such as the console, get no reply; only this line goes
			// to the server log.
			plugin.getLogger().info("This command can only execute a valid player ! Please use /eco set/add/take command instead !");
		}
		// Every path returns false, which Bukkit answers by also sending the command's usage text;
		// argument counts above three reach this point without a reply of their own.
		return false;
	}
}
