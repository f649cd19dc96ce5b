package de.draletro.economy.organisation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;

public class EconomyImplementer implements Economy {

	private Main plugin = Main.instance;
	

	
	/*** 
	* Creates a player account
	* @return Success or Failure
	***/
	@SuppressWarnings("deprecation")
	@Override @Deprecated
	public boolean createPlayerAccount(String player) {
		
		plugin.nonPlayerData.createNonPlayer(player);
		return hasAccount(player);
	}

	/*** 
	* Creates a player account
	* @return Success or Failure
	***/
	@Override
	public boolean createPlayerAccount(OfflinePlayer offlinePlayer) {
		
		plugin.playerData.createPlayer(offlinePlayer);
		return hasAccount(offlinePlayer);
	}

	/*** 
	* Creates a player account
	* @return Success or Failure
	***/
	@SuppressWarnings("deprecation")
	@Override @Deprecated
	public boolean createPlayerAccount(String player, String worldName) {
		
		OfflinePlayer p = Bukkit.getOfflinePlayer(player);
		plugin.playerData.createPlayer(p);
		return hasAccount(p);
	}

	/*** 
	* Creates a player account
	* @return Success or Failure
	***/
	@Override
	public boolean createPlayerAccount(OfflinePlayer offlinePlayer, String worldName) {
		plugin.playerData.createPlayer(offlinePlayer);
		return hasAccount(offlinePlayer);
	}

	/*** 
	* returns the plural name of the currency
	***/
	@Override
	public String currencyNamePlural() {
		
		FileConfiguration settings = plugin.settings.getConfig();
		String currency = settings.getString("settings.currency");
		
		return currency;
	}

	/*** 
	* returns the name of the currency
	***/
	@Override
	public String currencyNameSingular() {
		
		FileConfiguration settings = plugin.settings.getConfig();
		String currency = settings.getString("settings.currency");
		
		return currency;
	}

	/*** 
	* Banks are not supported
	***/
	@Override @Deprecated
	public EconomyResponse deleteBank(String bankName) {
		
		return null;
	}

	/*** 
	* Deposits money into a player's account
	***/
	@SuppressWarnings("deprecation")
	@Override @Deprecated
	public EconomyResponse depositPlayer(String playerName, double depositAmount) {
		
		if(Bukkit.getPlayer(playerName) instanceof OfflinePlayer) {
			OfflinePlayer op = Bukkit.getOfflinePlayer(playerName);
			double balance = getBalance(op);
			
			//Save Panel
			if(depositAmount < 0.00 || Double.isNaN(depositAmount)) {
				return new EconomyResponse(0, 0, ResponseType.FAILURE, "Cant deposit negative values !");
			}
			
			if(hasAccount(playerName) == false) {
				return new EconomyResponse(0, 0, ResponseType.FAILURE, "The player does not have an account!");
			}
			
			
			//Transaktion
			balance += depositAmount;
			
			//max Money Pocket
			double maxMoneyPocket = plugin.settings.getConfig().getDouble("settings.maxMoneyPocket");
			if(balance < maxMoneyPocket) {
				//Transaktion
				plugin.log.log("EconomyImplementer - depositPlayer (StringPlayer) " + op.getName() + String.valueOf(depositAmount), "EXTERNAL");
				plugin.playerData.depositMoney(op.getUniqueId(), balance);
			} else {
				return new EconomyResponse(0, 0, ResponseType.FAILURE, "The player reached the max balance for his pocket !");
			}
			
			
			return new EconomyResponse(depositAmount, getBalance(playerName), ResponseType.SUCCESS, "");
		} else {
			double balance = plugin.nonPlayerData.getMoney(playerName);
			
			//Save Panel
			if(depositAmount < 0.00 || Double.isNaN(depositAmount)) {
				return new EconomyResponse(0, 0, ResponseType.FAILURE, "Cant deposit negative values !");
			}
			
			if(hasAccount(playerName) == false) {
				return new EconomyResponse(0, 0, ResponseType.FAILURE, "The player does not have an account!");
			}
			
			
			//Transaktion
			balance += depositAmount;
			plugin.log.log("EconomyImplementer - depositPlayer (StringUUID) " + playerName + String.valueOf(depositAmount), "EXTERNAL");
			
			//we use the name to get the nonPlayer
			plugin.nonPlayerData.depositMoneyNonPlayer(playerName, balance);
			
			return new EconomyResponse(depositAmount, getBalance(playerName), ResponseType.SUCCESS, "");
		}
	}

	/*** 
	* Deposits money into a player's account
	***/
	@Override
	public EconomyResponse depositPlayer(OfflinePlayer offlinePlayer, double depositAmount) {
		
		//Save Panel
		if(depositAmount < 0.00 || Double.isNaN(depositAmount)) {
			return new EconomyResponse(0, 0, ResponseType.FAILURE, "Cant deposit negative values !");
		}
		
		double balance = getBalance(offlinePlayer);
		
		if(hasAccount(offlinePlayer) == false) {
			return new EconomyResponse(0, 0, ResponseType.FAILURE, "The player does not have an account!");
		}
		UUID uuid = offlinePlayer.getUniqueId();
		
		//Transaktion
		balance += depositAmount;
		
		//max Money Pocket
		double maxMoneyPocket = plugin.settings.getConfig().getDouble("settings.maxMoneyPocket");
		if(balance < maxMoneyPocket) {
			//Transaktion
			plugin.log.log("EconomyImplementer - depositPlayer (OfflinePlayer) " + offlinePlayer.getName() + String.valueOf(depositAmount), "EXTERNAL");
			plugin.playerData.depositMoney(uuid, balance);
		} else {
			return new EconomyResponse(0, 0, ResponseType.FAILURE, "The player reached the max balance for his pocket !");
		}
		
		
		return new EconomyResponse(depositAmount, getBalance(offlinePlayer), ResponseType.SUCCESS, "");
	}

	/*** 
	* Deposits money into a player's account
	***/
	@SuppressWarnings("deprecation")
	@Override @Deprecated
	public EconomyResponse depositPlayer(String playerName, String worldName, double depositAmount) {
		
		return depositPlayer(playerName, depositAmount);
	}

	/*** 
	* Deposits money into a player's account
	*
	*/
	@Override
	public EconomyResponse depositPlayer(OfflinePlayer offlinePlayer, String worldName, double depositAmount) {
		
		return depositPlayer(offlinePlayer, depositAmount);
	}


	/*** 
	* Format amount into a human readable String This provides translation into
	* economy specific formatting to improve consistency between plugins.
	*@param amount
 				  to format
 	*@return Human             readable string describing amount
	***/
	@Override
	public String format(double amount) {
		
		return String.valueOf(amount);
	}

	/*** 
	* returns the number of expected fractional digits used by the currency
	***/
	@Override
	public int fractionalDigits() {
		
		return -1;
	}

	/*** 
	* Returns the amount the player has
	***/
	@SuppressWarnings("deprecation")
	@Override @Deprecated
	public double getBalance(String player) {
		
		if(Bukkit.getPlayer(player) instanceof OfflinePlayer) {
			OfflinePlayer op = Bukkit.getOfflinePlayer(player);
			double balance = getBalance(op);
			
			BigDecimal bd = new BigDecimal(balance).setScale(2, RoundingMode.HALF_UP);
			
			return bd.doubleValue();
		} else {
			double balance = plugin.nonPlayerData.getMoney(player);
			BigDecimal bd = new BigDecimal(balance).setScale(2, RoundingMode.HALF_UP);
			
			return bd.doubleValue();
		}
	}

	/*** 
	* Returns the amount the player has
	***/
	@Override
	public double getBalance(OfflinePlayer offlinePlayer) {
		
		double balance = plugin.playerData.getMoney(offlinePlayer.getName());
		BigDecimal bd = new BigDecimal(balance).setScale(2, RoundingMode.HALF_UP);
		
		return bd.doubleValue();
	}

	/*** 
	* Returns the amount the player has
	***/
	@SuppressWarnings("deprecation")
	@Override @Deprecated
	public double getBalance(String player, String world) {
		
		return getBalance(player);
	}

	/*** 
	* Returns the amount the player has
	***/
	@Override
	public double getBalance(OfflinePlayer offlinePlayer, String world) {
		
		return getBalance(offlinePlayer);
	}

	/*** 
	* Gets name of this economy implementation
	* @return Name of implementation
	***/
	@Override
	public String getName() {
		
		return "lightEconomy";
	}

	/*** 
	* Checks if player has amount
	***/
	@SuppressWarnings("deprecation")
	@Override @Deprecated
	public boolean has(String playerName, double amount) {
		
		if(Bukkit.getPlayer(playerName) instanceof OfflinePlayer) {
			OfflinePlayer op = Bukkit.getOfflinePlayer(playerName);
			if(getBalance(op) >= amount) {
				return true;
			} else {
				return false;
			}
		} else {
			if(getBalance(playerName) >= amount) {
				return true;
			} else {
				return false;
			}
		}
	}

	/*** 
	* Checks if player has amount
	***/
	@Override
	public boolean has(OfflinePlayer offlinePlayer, double amount) {
		
		if(getBalance(offlinePlayer) >= amount) {
			return true;
		} else {
			return false;
		}
	}

	/*** 
	* Checks if player has amount
	***/
	@SuppressWarnings("deprecation")
	@Override @Deprecated
	public boolean has(String playerName, String worldName, double amount) {
		
		return has(playerName, amount);
	}

	/*** 
	* Checks if player has amount
	***/
	@Override
	public boolean has(OfflinePlayer offlinePlayer, String worldName, double amount) {
		
		return has(offlinePlayer, amount);
	}

	/*** 
	* Checks if the player account has been created. Generally
	* should not be checked, as most methods will create the account if it does not exist
	***/
	@SuppressWarnings("deprecation")
	@Override @Deprecated
	public boolean hasAccount(String playerName) {
		
		if(Bukkit.getPlayer(playerName) instanceof OfflinePlayer) {
			OfflinePlayer op = Bukkit.getOfflinePlayer(playerName);
			if(plugin.playerData.exist(op.getUniqueId())) {
				return true;
			}
		} else {
			if(plugin.nonPlayerData.getPlayerList().containsKey(playerName)) {
				return true;
			}
		}
		return false;
	}

	/*** 
	* Checks if the player account has been created. Generally
	* should not be checked, as most methods will create the account if it does not exist
	***/
	@Override
	public boolean hasAccount(OfflinePlayer offlinePlayer) {
		if(plugin.playerData.exist(offlinePlayer.getUniqueId())) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/*** 
	* Checks if the player account has been created on a given world. Generally
	* should not be checked, as most methods will create the account if it does not exist
	***/
	@SuppressWarnings("deprecation")
	@Override @Deprecated
	public boolean hasAccount(String playerName, String worldName) {
		
		return hasAccount(playerName);
	}

	/*** 
	* Checks if the player account has been created on a given world. Generally
	* should not be checked, as most methods will create the account if it does not exist
	***/
	@Override
	public boolean hasAccount(OfflinePlayer offlinePlayer, String worldName) {
		
		return hasAccount(offlinePlayer);
	}

	/*** 
	* Attempts to withdraw an amount from a player's account
	***/
	@SuppressWarnings("deprecation")
	@Override @Deprecated
	public EconomyResponse withdrawPlayer(String playerName, double withdrawAmount) {
		
		if(Bukkit.getPlayer(playerName) instanceof OfflinePlayer) {
			OfflinePlayer op = Bukkit.getOfflinePlayer(playerName);
			double balance = getBalance(playerName);
			
			//Save Panel
			if(withdrawAmount < 0.00 || Double.isNaN(withdrawAmount)) {
				return new EconomyResponse(0, 0, ResponseType.FAILURE, "Cant deposit negative values !");
			}
			
			//account exist?
			if(hasAccount(playerName) == false) {
				return new EconomyResponse(0, 0, ResponseType.FAILURE, "The player does not have an account!");
			}
			
			//has Balance ?
			if(balance < withdrawAmount) {
					return new EconomyResponse(0, balance, ResponseType.FAILURE, "The player have not enought balance !");
			}
			
			
			//Transaktion
			balance -= withdrawAmount;
			plugin.log.log("EconomyImplementer - withdrawPlayer (StringPlayer) " + op.getName() + String.valueOf(withdrawAmount), "EXTERNAL");
			plugin.playerData.withdrawMoney(op.getUniqueId(), balance);
			
			return new EconomyResponse(withdrawAmount, balance, ResponseType.SUCCESS, "");
		} else {
			double balance = getBalance(playerName);
			
			//Save Panel
			if(withdrawAmount < 0.00 || Double.isNaN(withdrawAmount)) {
				return new EconomyResponse(0, 0, ResponseType.FAILURE, "Cant deposit negative values !");
			}
			
			//account Exist?
			if(hasAccount(playerName) == false) {
				return new EconomyResponse(0, 0, ResponseType.FAILURE, "The player does not have an account!");
			}
			
			
			//has Balance ?
			if(balance < withdrawAmount) {
					return new EconomyResponse(0, balance, ResponseType.FAILURE, "The player have not enought balance !");
			}
			
			
			//Withdraw
			balance -= withdrawAmount;
			plugin.log.log("EconomyImplementer - withdrawPlayer (StringUUID) " + playerName + String.valueOf(withdrawAmount), "EXTERNAL");
			plugin.nonPlayerData.withdrawMoneyNonPlayer(playerName, balance);
			
			return new EconomyResponse(withdrawAmount, balance, ResponseType.SUCCESS, "");
		}
	}

	/*** 
	* Attempts to withdraw an amount from a player's account
	***/
	@Override
	public EconomyResponse withdrawPlayer(OfflinePlayer offlinePlayer, double withdrawAmount) {
		
		//Save Panel
		if(withdrawAmount < 0.00 || Double.isNaN(withdrawAmount)) {
			return new EconomyResponse(0, 0, ResponseType.FAILURE, "Cant deposit negative values !");
		}
		
		double balance = getBalance(offlinePlayer);
		
		//account exist?
		if(hasAccount(offlinePlayer) == false) {
			return new EconomyResponse(0, 0, ResponseType.FAILURE, "The player does not have an account!");
		}
		
		//has Balance ?
		if(balance < withdrawAmount) {
				return new EconomyResponse(0, balance, ResponseType.FAILURE, "The player have not enought balance !");
		}
		
		//Transaktion
		balance -= withdrawAmount;
		UUID uuid = offlinePlayer.getUniqueId();
		plugin.log.log("EconomyImplementer - withdrawPlayer (OfflinePlayer) " + offlinePlayer.getName() + String.valueOf(withdrawAmount), "EXTERNAL");
		plugin.playerData.withdrawMoney(uuid, balance);
		
		return new EconomyResponse(withdrawAmount, getBalance(offlinePlayer), ResponseType.SUCCESS, "");
	}

	/*** 
	* Attempts to withdraw an amount from a player's account
	***/
	@SuppressWarnings("deprecation")
	@Override @Deprecated
	public EconomyResponse withdrawPlayer(String playerName, String worldName, double withdrawAmount) {
		
		return withdrawPlayer(playerName, withdrawAmount);
	}

	/*** 
	* Attempts to withdraw an amount from a player's account
	***/
	@Override
	public EconomyResponse withdrawPlayer(OfflinePlayer offlinePlayer, String worldName, double withdrawAmount) {
		
		return withdrawPlayer(offlinePlayer, withdrawAmount);
	}

	/*** 
	* Checks if this implementation supports banks
	* @return if this implementation supports banks
	***/
	@Override @Deprecated
	public boolean hasBankSupport() {
		
		return false;
	}

	/*** 
	* Banks are not supported
	***/
	@Override @Deprecated
	public EconomyResponse isBankMember(String bankName, String playerName) {
		
		return null;
	}

	/*** 
	* Banks are not supported
	***/
	@Override @Deprecated
	public EconomyResponse isBankMember(String bankName, OfflinePlayer player) {
		
		return null;
	}

	/*** 
	* Banks are not supported
	***/
	@Override @Deprecated
	public EconomyResponse isBankOwner(String bankName, String playerName) {
		
		return null;
	}

	/*** 
	* Banks are not supported
	***/
	@Override @Deprecated
	public EconomyResponse isBankOwner(String bankName, OfflinePlayer player) {
		
		return null;
	}

	/*** 
	* Returns true if the given implementation is enabled
	* @return true if enabled
	***/
	@Override
	public boolean isEnabled() {
		
		if(plugin == null) {
			return false;
		} else {
			return true;
		}
	}

	/*** 
	* Banks are not supported
	***/
	@Override @Deprecated
	public List<String> getBanks() {
		
		return null;
	}

	@Override @Deprecated
	public EconomyResponse bankBalance(String bankName) {
		
		return null;
	}

	@Override @Deprecated
	public EconomyResponse bankDeposit(String bankName, double amount) {
		
		return null;
	}

	@Override @Deprecated
	public EconomyResponse bankHas(String bankName, double amount) {
		
		return null;
	}

	@Override @Deprecated
	public EconomyResponse bankWithdraw(String bankName, double amount) {
		
		return null;
	}

	/*** 
	* Banks are not supported
	***/
	@Override @Deprecated
	public EconomyResponse createBank(String bankName, String playerName) {
		
		return null;
	}

	/*** 
	* Banks are not supported
	***/
	@Override @Deprecated
	public EconomyResponse createBank(String bankName, OfflinePlayer player) {
		
		return null;
	}

	
	
}
