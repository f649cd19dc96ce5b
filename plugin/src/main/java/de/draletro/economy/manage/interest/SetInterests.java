/*
 * Pays interest on bank balances once per call to startInterest, going through every UUID stored
 * in serverBankSQL. Each balance is multiplied by the configured percent, rounded to cents and
 * capped at a maximum, and then the new total is written back. The public field lastInterest is
 * shared across the loop and holds the amount computed for the last account handled. The
 * onlyOnlinePlayers setting decides whether offline accounts are paid, and only online players get
 * the chat lines.
 */
package de.draletro.economy.manage.interest;

import de.draletro.economy.organisation.Main;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class SetInterests {
	
	private Main plugin;
	public double lastInterest;
	
	public SetInterests(Main plugin) {
		this.plugin = plugin;
	}
	
	public void startInterest() {
		
		FileConfiguration settings = plugin.settings.getConfig();
		FileConfiguration messages = plugin.messages.getConfig();
		
		List<String> msg = messages.getStringList("bankInterestReceiv");
		
		// Returns at once when interest is disabled.
		if(!settings.getBoolean("settings.interest.enable") == true) return;
		
		for(String uuid : plugin.serverBankSQL.getAllUUIDs()) {
			
			try {
				
				//Get Player
				OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(UUID.fromString(uuid));
				
				//Get Balance
				double bankBalance = plugin.serverBankSQL.getMoney(offlinePlayer.getName());
				
				//if player has no money then skip
				if(bankBalance < 0.01) {
					continue;
				}
				
				//Get Percentage and calculate
				double interestPercentage = settings.getDouble("settings.interest.percent");
				// The percent is set as a whole number. For example, a balance of 1234.56 at 2
				// gives 24.6912, which rounds HALF_UP to 24.69.
				double interestPercentageFixed = interestPercentage / 100;
				double interestAmount = bankBalance * interestPercentageFixed;
				double maxInterestAmount = settings.getDouble("settings.interest.maxAmount");
				
				BigDecimal bg = new BigDecimal(interestAmount).setScale(2, RoundingMode.HALF_UP);
				lastInterest = bg.doubleValue();
				
				//If interest > maxinterest then interest = maxAmount
				if(lastInterest >= maxInterestAmount) {
					lastInterest = maxInterestAmount;
				}
				
				
				//Time and date format for next interest
				Date date = new Date(settings.getInt("settings.interest.intervall") * 1000);
				String min = String.valueOf(settings.getInt("settings.interest.intervall") / 60);
				String sec = new SimpleDateFormat("ss").format(date);
				String placeholderFormat =  ChatColor.translateAlternateColorCodes('&', plugin.settings.getConfig().getString("settings.interest.placeholderFormat").replace("#min#", min).replace("#sec#", sec)); 
				
				
				//IF only online players in config active
				if(settings.getBoolean("settings.interest.onlyOnlinePlayers") == true) {
					if(offlinePlayer.isOnline() && offlinePlayer != null) {
						Player p = Bukkit.getPlayer(UUID.fromString(uuid));  
						// The new total is written, not the interest alone. #bank-balance# in the
						// message shows the balance before interest.
						plugin.serverBankSQL.depositMoney(UUID.fromString(uuid), lastInterest + bankBalance);
						for(String line : msg) {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', line.replace("#interest-amount#", String.valueOf(lastInterest)).replace("#bank-balance#", String.valueOf(bankBalance)).replace("#currency#", settings.getString("settings.currency")).replace("#interest-percentage#", String.valueOf(interestPercentage)).replace("#next-interest#", placeholderFormat)));
						}
					}
					
				//If NOT only online-players-interest
				}else {
					// In this branch every account is paid, whether online or not.
					plugin.serverBankSQL.depositMoney(UUID.fromString(uuid), lastInterest + bankBalance);
					if(offlinePlayer.isOnline() && offlinePlayer != null) {
						Player p = Bukkit.getPlayer(UUID.fromString(uuid));  
						for(String line : msg) {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', line.replace("#interest-amount#", String.valueOf(lastInterest)).replace("#bank-balance#", String.valueOf(bankBalance)).replace("#currency#", settings.getString("settings.currency")).replace("#interest-percentage#", String.valueOf(interestPercentage)).replace("#next-interest#", placeholderFormat)));
						}
					}
				}
			} catch (Exception e) {
				// A failure on one account is printed, and the loop goes on with the next UUID.
				e.printStackTrace();
			}
		}
	}
}
