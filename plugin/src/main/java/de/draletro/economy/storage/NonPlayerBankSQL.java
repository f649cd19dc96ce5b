package de.draletro.economy.storage;

import de.draletro.economy.organisation.Main;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;

/**
 * Accounts of names that are no online player (the String forms of EconomyImplementer) in the
 * "nonplayerbank" table, one row per NAME. Runs on the calling thread, like PlayerBankSQL.
 */
public class NonPlayerBankSQL {

	private Main plugin;

	public NonPlayerBankSQL(Main plugin) {
		this.plugin = plugin;
	}

	private String tableName = "nonplayerbank";

	public void createTable() {
		PlayerBankSQL.execute(plugin, "CREATE TABLE IF NOT EXISTS " + tableName + " (NAME VARCHAR(100), MONEY VARCHAR(100), PRIMARY KEY (NAME))");
		plugin.log.log("Create Table " + tableName, "SQL-ACTION");
	}

	/**
	 * A new account starts at 0; an existing one stays as it is.
	 */
	public void createNonPlayer(String name) {
		if (getPlayerList().containsKey(name)) {
			return;
		}
		PlayerBankSQL.execute(plugin, "INSERT INTO " + tableName + " (NAME,MONEY) VALUES (?,?)", name, "0.0");
		plugin.log.log("Create NonPlayer " + name + " on table " + tableName, "SQL-ACTION");
	}

	/**
	 * 0 when the name has no account.
	 */
	public double getMoney(String name) {
		List<String[]> rows = PlayerBankSQL.execute(plugin, "SELECT MONEY FROM " + tableName + " WHERE NAME=?", name);
		return rows.isEmpty() ? 0 : Double.valueOf(rows.get(0)[0]);
	}

	/**
	 * money is the new balance, not the amount added.
	 */
	public void depositMoneyNonPlayer(String name, double money) {
		setMoney(name, money);
	}

	public void withdrawMoneyNonPlayer(String name, double money) {
		setMoney(name, money);
	}

	private void setMoney(String name, double money) {
		String d = String.valueOf(new BigDecimal(money).setScale(2, RoundingMode.HALF_UP).doubleValue());
		PlayerBankSQL.execute(plugin, "UPDATE " + tableName + " SET MONEY=? WHERE NAME=?", d, name);
		plugin.log.log("Set balance from " + name + " to " + d, "SQL-ACTION");
	}

	public HashMap<String, Double> getPlayerList() {
		HashMap<String, Double> playerList = new HashMap<String, Double>();
		for (String[] row : PlayerBankSQL.execute(plugin, "SELECT NAME, MONEY FROM " + tableName)) {
			playerList.put(row[0], Double.valueOf(row[1]));
		}
		return playerList;
	}
}
