/*
 * Registers a PlaceholderAPI expansion under the identifier "lighteconomy". Its four placeholders
 * answer from the plugin's balance stores, the interest countdown and the last interest value.
 * canRegister always returns true.
 */
package de.draletro.economy.utilities;

import de.draletro.economy.organisation.Main;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.OfflinePlayer;

public class Placeholders extends PlaceholderExpansion {
	
	private Main plugin = null;
	
	public Placeholders(Main plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean canRegister() {
		return true;
	}
	
	@Override
	public String getAuthor() {
		return "ExampleDev";
	}
	
	@Override
	public String getIdentifier() {
		return "lighteconomy";
	}
	
	@Override
	public String getVersion() {
		return "1.0.0";
	}
	
	@Override
	public String onRequest(OfflinePlayer p, String identifier){
		
		// The two balance placeholders need a player and return an empty string when p is null.
		// The timer and last-interest placeholders do not use p.
		if(identifier.equals("player_balance")){
			return p == null ? "" : String.valueOf(plugin.playerData.getMoney(p.getName()));
		}
		
		if(identifier.equals("player_bank_balance")){
			return p == null ? "" : String.valueOf(plugin.serverBankSQL.getMoney(p.getName()));
		}
		
		if(identifier.equals("next_interest_timer")){
			// remaining seconds until the next interest, split into minutes and seconds
			Date date = new Date(plugin.interestTask.count * 1000);
			
			// Same split as balanceItem: count 125 gives "2" and "05".
			String min = String.valueOf(plugin.interestTask.count / 60);
		    String sec = new SimpleDateFormat("ss").format(date);
			
		    String placeholderFormat = ChatColor.translateAlternateColorCodes('&', plugin.settings.getConfig().getString("settings.interest.placeholderFormat").replace("#min#", min).replace("#sec#", sec));
		    
			return placeholderFormat;
		}
		
		if(identifier.equals("last_interest_amount")){
			return String.valueOf(plugin.setInterests.lastInterest);
		}
		
		
		// Null is returned for any identifier not matched above.
		return null;
	}

}
