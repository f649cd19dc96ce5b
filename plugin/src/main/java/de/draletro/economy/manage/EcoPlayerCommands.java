/*
 * Runs the two-argument pay command for a player. It looks up the target name's UUID in the player
 * data store. It then checks permission, self-payment, the target's pay toggle, a configured
 * minimum and the sender's balance. The money moves through the plugin's economy implementation: a
 * withdrawal from the sender, then a deposit to the target. If the deposit fails, or an exception
 * hits after the withdrawal but before the deposit, the sender's balance is written back. A
 * per-sender cooldown map, when enabled, is filled before the transfer and counted down once per
 * second by a scheduler task.
 */
package de.draletro.economy.manage;

import de.draletro.economy.organisation.Main;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import net.milkbowl.vault.economy.EconomyResponse;

public class EcoPlayerCommands implements CommandExecutor{
	
	private Main plugin;
	/**
	 * Maps sender name to remaining cooldown seconds. Any sender present here gets the cooldown
	 * message instead of paying.
	 */
	private HashMap<String, Integer> listCooldown = new HashMap<String, Integer>();
	private String payPermission = "lighteconomy.player.pay";

	
	
	public EcoPlayerCommands(Main plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Non-player senders, and players giving any argument count other than two, fall through
		// to return true with no message.
		if(sender instanceof Player) {
			FileConfiguration msg = plugin.messages.getConfig();
			FileConfiguration cfg = plugin.settings.getConfig();
			String prefix = ChatColor.translateAlternateColorCodes('&', msg.getString("prefix"));
			//Pay Command
			Player p = (Player) sender;
			if(args.length == 2) {
				if(p.hasPermission(payPermission)) {
					// The comparison ignores case, so naming yourself with different
					// capitalisation is also refused.
					if(!args[0].equalsIgnoreCase(sender.getName())) {
						try {
							// Any exception from the name lookup or from UUID parsing is caught at
							// the end and reported as playerNotFound.
							OfflinePlayer offlineTarget = Bukkit.getOfflinePlayer(UUID.fromString(plugin.playerData.getUUID(args[0])));
							if(plugin.playerData.exist(offlineTarget.getUniqueId())) {
								// Boolean.TRUE.equals treats a target with no entry, a null value,
								// as accepting payments.
								if(Boolean.TRUE.equals(plugin.payToggleList.get(offlineTarget.getName()))) {
									p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("payToggle-refused").replace("#target#", offlineTarget.getName())));
									return false;
								}
								try {
									double minPayAmount = cfg.getDouble("settings.minPayAmaount");
									// The comparison is strict, so an amount equal to minPayAmount
									// is refused. The unrounded input is compared: with minimum 0,
									// an input of 0.004 passes here and then rounds to 0.0.
									// Non-numeric input throws NumberFormatException, which the
									// catch below handles.
									if(Double.valueOf(args[1]) > minPayAmount) {
										if(!listCooldown.containsKey(p.getName())) {
											//Rounding
											double depositAmount = Double.valueOf(args[1]);
											// Rounds to two decimals, so 1.239 becomes 1.24. The
											// rounded value is then used for the balance check,
											// both transfers and all messages.
											BigDecimal bd = new BigDecimal(depositAmount).setScale(2, RoundingMode.HALF_UP);
											double roundedDepositAmount = bd.doubleValue();
											
											if(plugin.playerData.getMoney(p.getName()) >= roundedDepositAmount) {
												//Cooldown
												if(plugin.settings.getConfig().getBoolean("settings.cooldowns.payCommand")) {
													// The entry is stored before the transfer runs, so a
													// failed transfer still leaves the sender on
													// cooldown.
													listCooldown.put(p.getName(), plugin.settings.getConfig().getInt("settings.cooldowns.payDuration"));
													// Runs first with no delay, then every 20 ticks, and
													// decrements before checking. With payDuration 5 the
													// value goes 4, 3, 2, 1, 0, and the entry is removed
													// on the fifth run, about 80 ticks later.
													new BukkitRunnable() {
														int count = plugin.settings.getConfig().getInt("settings.cooldowns.payDuration");
														@Override
														public void run() {
															count--;
															listCooldown.replace(p.getName(), count);
															if(count <= 0){
																listCooldown.remove(p.getName());
																cancel();
															}
														}
													}.runTaskTimer(plugin, 0, 20);
												}
												// Declared outside the try so the catch can tell
												// which transfer steps completed.
												EconomyResponse withdrawal = null;
												EconomyResponse deposit = null;
												try {
													
													plugin.log.log(p.getName() + " used /pay " + offlineTarget.getName() + " " + roundedDepositAmount, "CMD-ACTION");
													
													withdrawal = plugin.economyImplementer.withdrawPlayer(p, roundedDepositAmount);
													if(!withdrawal.transactionSuccess()) {
														p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notEnoughtMoney")));
														return false;
													}
													deposit = plugin.economyImplementer.depositPlayer(offlineTarget, roundedDepositAmount);
													if(!deposit.transactionSuccess()) {
														//give the withdrawn amount back to the sender
														plugin.playerData.depositMoney(p.getUniqueId(), withdrawal.balance + roundedDepositAmount);
														p.sendMessage(prefix + ChatColor.RED + deposit.errorMessage);
														return false;
													}
													
													plugin.animationPlayer.startWithdrawToPlayerAnimation(p, roundedDepositAmount, offlineTarget.getName());
													
													p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("pay").replace("#target#", offlineTarget.getName()).replace("#amount#", String.valueOf(roundedDepositAmount)).replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
												} catch (Exception ex) {										
													//notify online admins
													for(Player admin : Bukkit.getOnlinePlayers()) {
														if(admin.hasPermission("lighteconomy.admin.notify")) {
															admin.sendMessage("§4" + sender.getName() + " §cneeds your attention. Something went wrong in the /pay command !");
															admin.sendMessage("§4More stats in development §c!");
														}
													}
													
													
													//notify the sender
													p.sendMessage("Error in pay Command - An admin was notified");
													
													ex.printStackTrace();
													
													//the money did not arrive: give the withdrawn amount back and tell the target nothing
													if(deposit == null) {
														// If the exception came after a successful deposit,
														// nothing is refunded and execution continues to the
														// target notification below.
														if(withdrawal != null) {
															plugin.playerData.depositMoney(p.getUniqueId(), withdrawal.balance + roundedDepositAmount);
														}
														return false;
													}
												}
												//notify the target if online
												if(offlineTarget.isOnline()) {
													// The player is fetched by UUID because the target
													// was resolved as an OfflinePlayer.
													Player onlineTarget = Bukkit.getPlayer(offlineTarget.getUniqueId());
													plugin.animationPlayer.startDepositFromPlayerAnimation(onlineTarget, roundedDepositAmount, p.getName());
													
													onlineTarget.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("payTarget").replace("#target#", p.getName()).replace("#amount#", String.valueOf(roundedDepositAmount)).replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
												} else {
													p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("targetIsOffline")));
												}
											} else {
												p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notEnoughtMoney")));
											}
										} else {
											p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("cooldown").replace("#seconds#", String.valueOf(listCooldown.get(p.getName())))));
										}
									} else {
										p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notZero").replace("#min-amount#", String.valueOf(minPayAmount)).replace("#currency#", cfg.getString("settings.currency"))));
									}
								} catch (NumberFormatException ex) {
									p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notNumber")));
								}
							} else {
								p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("playerNotFound")));
							}
						} catch (Exception ex) {
							p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("playerNotFound")));
						}
					} else {
						p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notYourself")));
					}
				} else {
					p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("noPermission")));
				}
			}
		}
		// In Bukkit, returning true suppresses the usage message; the false returns above trigger
		// it.
		return true;
	}
}
