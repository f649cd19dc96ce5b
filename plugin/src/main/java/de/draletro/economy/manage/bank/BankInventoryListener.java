/*
 * Handles clicks in the bank chest menu and the two sign menus it opens, moving money between the
 * pocket balance in playerData and the bank balance in serverBankSQL. A click in the menu either
 * runs an all-in or all-out transfer at once, or closes the chest and opens a sign where the first
 * line takes an amount. Each transfer reads both balances first, checks a configured cap, then
 * writes the new values and sends chat messages. The bank cap and pocket cap are each rejected
 * when the new sum reaches the cap exactly, not only when it passes it.
 */
package de.draletro.economy.manage.bank;

import com.google.common.collect.Lists;

import de.draletro.economy.organisation.Main;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class BankInventoryListener implements Listener{

	private Main plugin;

	public BankInventoryListener(Main plugin) {
		this.plugin = plugin;
	}
	
	
	
	//Clicks in the bank menu
	@EventHandler
	public void onBankInteract(InventoryClickEvent e) {
		FileConfiguration msg = plugin.messages.getConfig();
		FileConfiguration gui = plugin.gui.getConfig();
		String prefix  = ChatColor.translateAlternateColorCodes('&', msg.getString("prefix"));
		Inventory inv = e.getClickedInventory();
		// The title is color-translated the same way as the configured name, so the
		// equalsIgnoreCase test below compares like with like.
		String guiName = ChatColor.translateAlternateColorCodes('&', gui.getString("bankGui.guiName"));
		Player p = (Player) e.getWhoClicked();
		ItemStack is = e.getCurrentItem();
		
		
		// Clicks on empty slots have no current item and are ignored. Only chest views whose title
		// matches the configured GUI name are handled.
		if(is != null) {
			if (inv.getType().equals(InventoryType.CHEST)) {
				if(e.getView().getTitle().equalsIgnoreCase(guiName)) {
					
					
					// Every click in the matching menu is cancelled, including clicks on items
					// that match none of the four buttons, so no item can be taken out.
					e.setCancelled(true);
					
					// Buttons are told apart by equals against the items returned from plugin.is,
					// so the menu's item stacks must match those exactly.
					if(is.equals(plugin.is.depositItem())) {
						
						if(p.hasPermission("lighteconomy.bank.deposit")) {
							// The chest is closed before the sign menu is opened.
							p.closeInventory();
							openDepositGui(p);
						}else{
							p.sendMessage(prefix + ChatColor
									.translateAlternateColorCodes('&', msg.getString("noPermission")));
						}
						
					}else if(is.equals(plugin.is.withdrawItem())) {
						
						if(p.hasPermission("lighteconomy.bank.withdraw")) {
							p.closeInventory();
							openWithdrawGui(p);
						}else{
							p.sendMessage(prefix + ChatColor
									.translateAlternateColorCodes('&', msg.getString("noPermission")));
						}
						
					}else if(is.equals(plugin.is.allWithdrawItem())) {
						
						if(p.hasPermission("lighteconomy.bank.allwithdraw")) {
							p.closeInventory();
							
							// Both balances are read by player name, while the writes below go by
							// UUID.
							double serverBalance = plugin.serverBankSQL.getMoney(p.getName());
							double playerBalance = plugin.playerData.getMoney(p.getName());
							double maxMoneyPocket = plugin.settings.getConfig().getDouble("settings.maxMoneyPocket");
							
							// The whole bank balance would join the pocket, so the sum is tested.
							// For example, with bank 300, pocket 500 and a cap of 1000, the sum
							// 800 passes, and the pocket ends at 800 and the bank at 0.
							if(serverBalance + playerBalance >= maxMoneyPocket) {
								
								p.sendMessage(prefix + ChatColor
										.translateAlternateColorCodes('&', msg.getString("maxMoneyPocket")));
								return;
							}
							
							plugin.animationBank.startWithdrawToBankAnimation(p, serverBalance);
							// depositPlayer is passed the amount moved, not a new total. Then the
							// bank is set to zero.
							plugin.economyImplementer.depositPlayer(p, serverBalance);
							plugin.serverBankSQL.setMoney(p.getUniqueId(), 0.0);
	
							p.sendMessage(prefix + ChatColor
									.translateAlternateColorCodes('&', msg.getString("bankWithdraw").replace("#amount#", String.valueOf(serverBalance)).replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
						}else {
							p.sendMessage(prefix + ChatColor
									.translateAlternateColorCodes('&', msg.getString("noPermission")));
						}
						
					}else if(is.equals(plugin.is.allDepositItem())) {
						
						if(p.hasPermission("lighteconomy.bank.alldeposit")) {
							p.closeInventory();
							
							// The bank row is created before the balance is read, so a first
							// deposit has an account to write to.
							if (!plugin.serverBankSQL.exist(p.getUniqueId())) {
								plugin.serverBankSQL.createPlayer(p);
							}
							
							double serverBalance = plugin.serverBankSQL.getMoney(p.getName());
							double playerBalance = plugin.playerData.getMoney(p.getName());
							double maxMoneyBank = plugin.settings.getConfig().getDouble("settings.maxMoneyBank");
							
							// With pocket 200, bank 900 and a cap of 1000, the sum 1100 reaches
							// the cap, so nothing moves.
							if(playerBalance + serverBalance >= maxMoneyBank) {
								
								p.sendMessage(prefix + ChatColor
										.translateAlternateColorCodes('&', msg.getString("maxMoneyBank")));
								return;
							}
							
							plugin.animationBank.startDepositFromBankAnimation(p, playerBalance);
							// The bank gets the new total, while withdrawPlayer is given the
							// amount moved out of the pocket.
							plugin.serverBankSQL.setMoney(p.getUniqueId(), serverBalance + playerBalance);
							plugin.economyImplementer.withdrawPlayer(p, playerBalance);
							
							p.sendMessage(prefix + ChatColor
									.translateAlternateColorCodes('&', msg.getString("bankDeposit").replace("#amount#", String.valueOf(playerBalance)).replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
						}else {
							p.sendMessage(prefix + ChatColor
									.translateAlternateColorCodes('&', msg.getString("noPermission")));
						}
					}
				}
			}
		}
	}
	
	//Deposit things from pocket
	public void  openDepositGui(Player target) {
		
		FileConfiguration msg = plugin.messages.getConfig();
		
		String prefix = ChatColor.translateAlternateColorCodes('&', msg.getString("prefix"));
		String line2 =  ChatColor.translateAlternateColorCodes('&', msg.getString("bankSignLine2"));
		String line3 =  ChatColor.translateAlternateColorCodes('&', msg.getString("bankSignLine3"));
		String line4 =  ChatColor.translateAlternateColorCodes('&', msg.getString("bankSignLine4"));
		
		// The first sign line is left empty for the amount. The other three lines come from the
		// messages file.
		plugin.signGui.newMenu(Lists.newArrayList("", line2, line3, line4)).reopenIfFail()
				.response((player, lines) -> {
					
			try {
				
				// Text that is not a number throws NumberFormatException. The catch at the end
				// sends notNumber and returns false.
				double input = Double.valueOf(lines[0]);
				double currentPlayerBalance = plugin.playerData.getMoney(target.getName());
				double currentPlayerBankBalance = plugin.serverBankSQL.getMoney(target.getName());
				
				//IF the player wants to deposit 0 or less
				if(input <= 0) {
					// An amount of zero or less closes the prompt with true and no message.
					return true;
				}
				
				// The amount may equal the whole pocket balance.
				if(input <= currentPlayerBalance) {
					
					//Create player if not exist
					if (!plugin.serverBankSQL.exist(target.getUniqueId())) {
						plugin.serverBankSQL.createPlayer(target);
					}
					
					//after deposit => check if maxMoneyBank reached
					double maxMoneyBank = plugin.settings.getConfig().getDouble("settings.maxMoneyBank");
					// For example, with bank 975, input 25 and a cap of 1000, the sum 1000 is
					// rejected.
					if(currentPlayerBankBalance + input >= maxMoneyBank) {
						
						target.sendMessage(prefix + ChatColor
								.translateAlternateColorCodes('&', msg.getString("maxMoneyBank")));
						return true;
					}
					
					//SUCCESS
					plugin.playerData.depositMoney(target.getUniqueId(), currentPlayerBalance - input);
					plugin.serverBankSQL.depositMoney(target.getUniqueId(), currentPlayerBankBalance + input);
					
					// #amount# shows the input as typed and parsed, without rounding. Only the new
					// bank balance below is rounded.
					target.sendMessage(prefix + ChatColor
							.translateAlternateColorCodes('&', msg.getString("bankDeposit").replace("#amount#", String.valueOf(input)).replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
					
					//Calculate new Balance
					BigDecimal bd = new BigDecimal(currentPlayerBankBalance + input).setScale(2, RoundingMode.HALF_UP);
					double newBankBalance = bd.doubleValue();
					
					target.sendMessage(prefix + ChatColor
							.translateAlternateColorCodes('&', msg.getString("bankNewBalance").replace("#bank-balance#", String.valueOf(newBankBalance)).replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
					
					//StartAnimation
					plugin.animationBank.startDepositFromBankAnimation(target, input);
					
					return true;
					
				}else {
					target.sendMessage(prefix + ChatColor
							.translateAlternateColorCodes('&', msg.getString("notEnoughtMoney")));
					// False is returned only when the amount is more than the pocket holds, or
					// when it is not a number.
					return false;
				}
			} catch(NumberFormatException ex) {
				target.sendMessage(prefix + ChatColor
						.translateAlternateColorCodes('&', msg.getString("notNumber")));
				return false;
			}
			
			
		}).open(target);
		
	}
	
	//Withdraw things to the pocket
	public void openWithdrawGui(Player target) {
		
		FileConfiguration msg = plugin.messages.getConfig();
		
		String prefix = ChatColor.translateAlternateColorCodes('&', msg.getString("prefix"));
		String line2 =  ChatColor.translateAlternateColorCodes('&', msg.getString("bankSignLine2"));
		String line3 =  ChatColor.translateAlternateColorCodes('&', msg.getString("bankSignLine3"));
		String line4 =  ChatColor.translateAlternateColorCodes('&', msg.getString("bankSignLine4"));
		
		plugin.signGui.newMenu(Lists.newArrayList("", line2, line3, line4)).reopenIfFail()
				.response((player, lines) -> {
					
			try {
				
				double input = Double.valueOf(lines[0]);
				double currentPlayerBalance = plugin.playerData.getMoney(target.getName());
				// Both balances are read by name before the limits are checked.
				double currentPlayerBankBalance = plugin.serverBankSQL.getMoney(target.getName());
				
				//IF the player wants to withdraw 0 or less
				if(input <= 0) {
					return true;
				}
				
				//if player has enought money
				if(input <= currentPlayerBankBalance) {
					
					//after withdraw => check if maxMoneyPocket reached
					double maxMoneyPocket = plugin.settings.getConfig().getDouble("settings.maxMoneyPocket");
					// With pocket 950, input 50 and a cap of 1000, the sum 1000 is rejected.
					if(currentPlayerBalance + input >= maxMoneyPocket) {
						
						target.sendMessage(prefix + ChatColor
								.translateAlternateColorCodes('&', msg.getString("maxMoneyPocket")));
						return true;
					}
					
					//SUCCESS
					plugin.serverBankSQL.withdrawMoney(target.getUniqueId(), currentPlayerBankBalance - input);
					plugin.playerData.withdrawMoney(target.getUniqueId(), currentPlayerBalance + input);
					
					target.sendMessage(prefix + ChatColor
							.translateAlternateColorCodes('&', msg.getString("bankWithdraw").replace("#amount#", String.valueOf(input)).replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
					
					
					//Calculate new Balance
					BigDecimal bd = new BigDecimal(currentPlayerBankBalance - input).setScale(2, RoundingMode.HALF_UP);
					double newBankBalance = bd.doubleValue();
					
					target.sendMessage(prefix + ChatColor
							.translateAlternateColorCodes('&', msg.getString("bankNewBalance").replace("#bank-balance#", String.valueOf(newBankBalance)).replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
					
					//StartAnimation
					plugin.animationBank.startWithdrawToBankAnimation(target, input);
					
					return true;
					
				}else {
					target.sendMessage(prefix + ChatColor
							.translateAlternateColorCodes('&',  msg.getString("notEnoughtMoney")));
					return false;
				}
			} catch(NumberFormatException ex) {
				target.sendMessage(prefix + ChatColor
						.translateAlternateColorCodes('&', msg.getString("notNumber")));
				return false;
			}
			
			
		}).open(target);
		
	}
	
}
