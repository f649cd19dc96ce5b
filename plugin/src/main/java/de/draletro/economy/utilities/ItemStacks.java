/*
 * Builds single-item icons for a bank menu from the gui configuration. Each method reads a
 * material, a display name and a lore list under its own key in bankGui.items, translates & color
 * codes and returns a fresh ItemStack of amount 1. Only balanceItem adds live data: it fills lore
 * placeholders with the named player's pocket and bank amounts, currency and interest settings,
 * the last interest value and the countdown held in interestTask.count. Each call fetches
 * plugin.gui.getConfig() again and builds a new stack, so nothing is cached between calls.
 */
package de.draletro.economy.utilities;

import de.draletro.economy.organisation.Main;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStacks {

	/**
	 * Main instance whose gui, settings, playerData, serverBankSQL, interestTask and setInterests
	 * fields the builders read; it is set once in the constructor.
	 */
	private Main plugin = null;
	
	public ItemStacks(Main plugin) {
		this.plugin = plugin;
	}
	
	public ItemStack depositItem() {
		FileConfiguration gui = plugin.gui.getConfig();
		// Material.valueOf needs the exact enum constant name, such as "CHEST". An unknown name
		// throws IllegalArgumentException, and a missing key passes null, which throws
		// NullPointerException.
		Material isMat = Material.valueOf(gui.getString("bankGui.items.depositItem.material"));
		String displayname = ChatColor.translateAlternateColorCodes('&', gui.getString("bankGui.items.depositItem.displayname"));
		List<String> lore = new ArrayList<String>();
		
		ItemStack is = new ItemStack(isMat, 1);
		ItemMeta im = is.getItemMeta();
		
		im.setDisplayName(displayname);
		// getStringList yields an empty list for a missing key, so the item then gets empty lore
		// rather than failing.
		for(String input : gui.getStringList("bankGui.items.depositItem.lore")){
			lore.add(ChatColor.translateAlternateColorCodes('&', input));
		}
		im.setLore(lore);
		
		// getItemMeta hands out a copy, so the name and lore only reach the stack once the meta is
		// set back here.
		is.setItemMeta(im);
		return is;
	}
	
	/**
	 * Mirrors depositItem step for step. withdrawItem, allWithdrawItem, fillItem, bankIsEmpty and
	 * pocketIsEmpty do the same, each under its own key, so a change to this pattern has to be
	 * repeated in all of them.
	 */
	public ItemStack allDepositItem() {
		FileConfiguration gui = plugin.gui.getConfig();
		Material isMat = Material.valueOf(gui.getString("bankGui.items.allDepositItem.material"));
		String displayname = ChatColor.translateAlternateColorCodes('&', gui.getString("bankGui.items.allDepositItem.displayname"));
		List<String> lore = new ArrayList<String>();
		
		ItemStack is = new ItemStack(isMat, 1);
		ItemMeta im = is.getItemMeta();
		
		im.setDisplayName(displayname);
		for(String input : gui.getStringList("bankGui.items.allDepositItem.lore")){
			lore.add(ChatColor.translateAlternateColorCodes('&', input));
		}
		im.setLore(lore);
		
		is.setItemMeta(im);
		return is;
	}
	
	public ItemStack withdrawItem() {
		FileConfiguration gui = plugin.gui.getConfig();
		Material isMat = Material.valueOf(gui.getString("bankGui.items.withdrawItem.material"));
		String displayname = ChatColor.translateAlternateColorCodes('&', gui.getString("bankGui.items.withdrawItem.displayname"));
		List<String> lore = new ArrayList<String>();
		
		ItemStack is = new ItemStack(isMat, 1);
		ItemMeta im = is.getItemMeta();
		
		im.setDisplayName(displayname);
		for(String input : gui.getStringList("bankGui.items.withdrawItem.lore")){
			lore.add(ChatColor.translateAlternateColorCodes('&', input));
		}
		im.setLore(lore);
		
		is.setItemMeta(im);
		return is;
	}
	
	public ItemStack allWithdrawItem() {
		FileConfiguration gui = plugin.gui.getConfig();
		Material isMat = Material.valueOf(gui.getString("bankGui.items.allWithdrawItem.material"));
		String displayname = ChatColor.translateAlternateColorCodes('&', gui.getString("bankGui.items.allWithdrawItem.displayname"));
		List<String> lore = new ArrayList<String>();
		
		ItemStack is = new ItemStack(isMat, 1);
		ItemMeta im = is.getItemMeta();
		
		im.setDisplayName(displayname);
		for(String input : gui.getStringList("bankGui.items.allWithdrawItem.lore")){
			lore.add(ChatColor.translateAlternateColorCodes('&', input));
		}
		im.setLore(lore);
		
		is.setItemMeta(im);
		return is;
	}
	
	/**
	 * playername serves both as the #target# text and as the lookup key for the pocket and bank
	 * amounts, so it must match the name those stores use.
	 */
	public ItemStack balanceItem(String playername) {
		FileConfiguration gui = plugin.gui.getConfig();
		Material isMat = Material.valueOf(gui.getString("bankGui.items.balanceItem.material"));
		String displayname = ChatColor.translateAlternateColorCodes('&', gui.getString("bankGui.items.balanceItem.displayname"));
		List<String> lore = new ArrayList<String>();
		
		ItemStack is = new ItemStack(isMat, 1);
		ItemMeta im = is.getItemMeta();
		
		im.setDisplayName(displayname);
		
		// remaining seconds until the next interest, split into minutes and seconds
		Date date = new Date(plugin.interestTask.count * 1000);
		// Worked example: count 125 gives min "2" and a Date of 125000 ms, which "ss" formats as
		// "05". Minutes are not wrapped at 60, so 3725 gives "62" and "05".
		String min = String.valueOf(plugin.interestTask.count / 60);
	    String sec = new SimpleDateFormat("ss").format(date);
		
	    // #min# and #sec# are filled into settings.interest.placeholderFormat once, before the
	    // loop. The colored result then replaces #next-interest# on every lore line.
	    String placeholderFormat = ChatColor.translateAlternateColorCodes('&', plugin.settings.getConfig().getString("settings.interest.placeholderFormat").replace("#min#", min).replace("#sec#", sec));
	    
		// Placeholders are replaced before the line's & codes are translated, so & codes inside
		// substituted values such as the currency also become colors. A lore line without
		// placeholders passes through unchanged.
		for(String input : gui.getStringList("bankGui.items.balanceItem.lore")){
			// #next-interest# gets the formatted timer and #last-interest# gets
			// setInterests.lastInterest as it is. The balances are fetched again for every lore
			// line.
			lore.add(ChatColor.translateAlternateColorCodes('&', input.replace("#target#", playername).replace("#pocket-amount#", String.valueOf(plugin.playerData.getMoney(playername))).replace("#bank-amount#", String.valueOf(plugin.serverBankSQL.getMoney(playername))).replace("#currency#", plugin.settings.getConfig().getString("settings.currency")).replace("#interest-percentage#", String.valueOf(plugin.settings.getConfig().getDouble("settings.interest.percent"))).replace("#last-interest#", String.valueOf(plugin.setInterests.lastInterest)).replace("#next-interest#", placeholderFormat)));
		}
		im.setLore(lore);
		
		is.setItemMeta(im);
		return is;
	}
	
	public ItemStack fillItem() {
		FileConfiguration gui = plugin.gui.getConfig();
		Material isMat = Material.valueOf(gui.getString("bankGui.items.fillItem.material"));
		String displayname = ChatColor.translateAlternateColorCodes('&', gui.getString("bankGui.items.fillItem.displayname"));
		List<String> lore = new ArrayList<String>();
		
		ItemStack is = new ItemStack(isMat, 1);
		ItemMeta im = is.getItemMeta();
		
		im.setDisplayName(displayname);
		for(String input : gui.getStringList("bankGui.items.fillItem.lore")){
			lore.add(ChatColor.translateAlternateColorCodes('&', input));
		}
		im.setLore(lore);
		
		is.setItemMeta(im);
		return is;
	}
	
	/**
	 * Fixed config text only: unlike balanceItem, no amount is filled in, so any wording about the
	 * balance has to come from the config.
	 */
	public ItemStack bankIsEmpty() {
		FileConfiguration gui = plugin.gui.getConfig();
		Material isMat = Material.valueOf(gui.getString("bankGui.items.bankIsEmpty.material"));
		String displayname = ChatColor.translateAlternateColorCodes('&', gui.getString("bankGui.items.bankIsEmpty.displayname"));
		List<String> lore = new ArrayList<String>();
		
		ItemStack is = new ItemStack(isMat, 1);
		ItemMeta im = is.getItemMeta();
		
		im.setDisplayName(displayname);
		for(String input : gui.getStringList("bankGui.items.bankIsEmpty.lore")){
			lore.add(ChatColor.translateAlternateColorCodes('&', input));
		}
		im.setLore(lore);
		
		is.setItemMeta(im);
		return is;
	}
	
	/**
	 * Same fixed-text pattern as bankIsEmpty, read from the pocketIsEmpty key.
	 */
	public ItemStack pocketIsEmpty() {
		FileConfiguration gui = plugin.gui.getConfig();
		Material isMat = Material.valueOf(gui.getString("bankGui.items.pocketIsEmpty.material"));
		String displayname = ChatColor.translateAlternateColorCodes('&', gui.getString("bankGui.items.pocketIsEmpty.displayname"));
		List<String> lore = new ArrayList<String>();
		
		ItemStack is = new ItemStack(isMat, 1);
		ItemMeta im = is.getItemMeta();
		
		im.setDisplayName(displayname);
		for(String input : gui.getStringList("bankGui.items.pocketIsEmpty.lore")){
			lore.add(ChatColor.translateAlternateColorCodes('&', input));
		}
		im.setLore(lore);
		
		is.setItemMeta(im);
		return is;
	}
	
}
