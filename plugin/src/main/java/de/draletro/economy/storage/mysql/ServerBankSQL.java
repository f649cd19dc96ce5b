/*
 * Keeps a per-player bank balance in the SQL table "serverbank", one row per player UUID holding
 * the last known name and the balance as text. Every method takes its own connection from
 * plugin.SQL, so no connection is shared between calls. Creation, name updates and balance writes
 * run on Bukkit's asynchronous scheduler and return before the database changes, while lookups run
 * on the calling thread and return their results directly. createTable must have run before any
 * other method can find the table. On an SQLException the methods log it and either return a
 * default or do nothing.
 */
package de.draletro.economy.storage.mysql;

import de.draletro.economy.organisation.Main;
import de.draletro.economy.storage.PlayerBankSQL;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ServerBankSQL {

	private Main plugin;

	public ServerBankSQL(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * The table name is concatenated into every statement, so it must be a valid SQL identifier
	 * and is never passed as a parameter.
	 */
	private String tableName = "serverbank";

	/**
	 * Runs synchronously and is idempotent because of IF NOT EXISTS. UUID is the primary key, so
	 * each player has at most one row, and MONEY is stored as VARCHAR text, not as a numeric
	 * column.
	 */
	public void createTable() {
		PreparedStatement ps;
		try (Connection connection = plugin.SQL.getConnection()) {
			ps = connection.prepareStatement("CREATE TABLE IF NOT EXISTS " + tableName + " (" + "UUID VARCHAR(100),"
							+ "NAME VARCHAR(100)," + "MONEY VARCHAR(100)," + "PRIMARY KEY (UUID))");

			ps.executeUpdate();
			ps.close();
			plugin.log.log("Create Table " + tableName, "SQL-ACTION");
		} catch (SQLException ex) {
			Bukkit.getLogger().warning("Something went wrong on creating 'serverbank' table !");
			ex.printStackTrace();
			plugin.log.log("There is an SQLException in your Server log !", "ERROR");
		}

	}

	/**
	 * Runs the exist check and the insert on an async task, so the row may not exist yet when this
	 * returns. A player who already has a row is left unchanged.
	 */
	public void createPlayer(Player p) {
		new BukkitRunnable() {
			@Override
			public void run() {
				PreparedStatement ps;
				try {
					UUID uuid = p.getUniqueId();
					if (exist(uuid)) {
						return;
					}
					
					ps = plugin.SQL.getConnection().prepareStatement("INSERT INTO " + tableName
							+ " (UUID,NAME,MONEY) VALUES (?,?,?)");
					ps.setString(1, uuid.toString());
					ps.setString(2, p.getName());
					// New accounts start with the text "0.0", the same format
					// String.valueOf(double) gives the balance writers.
					ps.setString(3, "0.0");
					ps.executeUpdate();
					ps.close();
					ps.getConnection().close();
					plugin.log.log("Create Player " + p.getName() + " on table serverbank", "SQL-ACTION");
				} catch (SQLException ex) {
					Bukkit.getLogger().warning("Something went wrong on creating 'player' variable !");
					ex.printStackTrace();
					plugin.log.log("There is an SQLException in your Server log !", "ERROR");
				}
			}
		}.runTaskAsynchronously(plugin);

	}
	
	/**
	 * Only acts for a UUID that already has a row. The comparison ignores case, so a change that
	 * only alters case, such as "steve" to "Steve", is never written and triggers no notice.
	 */
	public void updatePlayerName(UUID joinUuid, String joinName) {
		new BukkitRunnable() {
			@Override
			public void run() {
				PreparedStatement ps;
				try {
					if (exist(joinUuid)) {
						// compare against the name stored in the table
						if (joinName.equalsIgnoreCase(getPlayerName(joinUuid))) {
							return;
						}
						String oldName = getPlayerName(joinUuid);
						plugin.getLogger().warning("Player " + oldName + " updated his name to + " + joinName);
						ps = plugin.SQL.getConnection().prepareStatement("UPDATE " + tableName + " SET NAME=? WHERE UUID=?");
						ps.setString(2, joinUuid.toString());
						ps.setString(1, joinName);
						ps.executeUpdate();
						ps.close();
						ps.getConnection().close();
						
						plugin.log.log("Update Playername in table serverbank from" + oldName + " to " + joinName, "SQL-ACTION");	
						
						// After the update, each online player with the changename notify
						// permission gets the "updatePlayerName" message from the messages config,
						// with #target# replaced by the old name and #new-name# by the new one.
						for (Player player : Bukkit.getOnlinePlayers()) {
							if (player.hasPermission("lighteconomy.admin.notify.changename")) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getConfig().getString("updatePlayerName")).replace("#target#", oldName).replace("#new-name#", joinName));
							}
						}
					}
				} catch (SQLException ex) {
					Bukkit.getLogger().warning("Something went wrong on creating 'player' variable !");
					ex.printStackTrace();
					plugin.log.log("There is an SQLException in your Server log !", "ERROR");
				}
			}
		}.runTaskAsynchronously(plugin);

	}

	/**
	 * Runs on the calling thread with its own connection. It returns false both when no row
	 * matches and when the query fails, so callers cannot tell these two cases apart.
	 */
	public boolean exist(UUID uuid) {
		PreparedStatement ps;
		try (Connection connection = plugin.SQL.getConnection()) {
			ps = connection.prepareStatement("SELECT * FROM " + tableName + " WHERE UUID=?");
			ps.setString(1, uuid.toString());

			ResultSet results = ps.executeQuery();
			if (results.next()) {
				ps.close();
				return true;
			}
			ps.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
			plugin.log.log("There is an SQLException in your Server log !", "ERROR");
		}
		return false;
	}

	/**
	 * Stores money as the whole new balance with SET, not as an amount added to it, so any
	 * arithmetic must happen before the call. The write happens later on an async task.
	 */
	public void depositMoney(UUID uuid, double money) {
		new BukkitRunnable() {
			@Override
			public void run() {
				try (Connection connection = plugin.SQL.getConnection()) {

					// Rounds to two places with HALF_UP before storing, so 10.126 becomes 10.13
					// and is written as "10.13". The log line still shows the unrounded money.
					BigDecimal bd = new BigDecimal(money).setScale(2, RoundingMode.HALF_UP);
					double d = bd.doubleValue();

					PreparedStatement ps = connection.prepareStatement("UPDATE " + tableName + " SET MONEY=? WHERE UUID=?");
					ps.setString(1, String.valueOf(d));
					ps.setString(2, uuid.toString());
					ps.executeUpdate();
					ps.close();
					
					OfflinePlayer logPlayer = Bukkit.getOfflinePlayer(uuid);		
					plugin.log.log("Set bank balance from " + logPlayer.getName() + " to " + money, "SQL-ACTION");
				} catch (SQLException ex) {
					ex.printStackTrace();
					plugin.log.log("There is an SQLException in your Server log !", "ERROR");
				}

			}
		}.runTaskAsynchronously(plugin);
	}

	/**
	 * Like depositMoney, this writes money itself as the new balance, so the caller passes the
	 * balance after subtracting.
	 */
	public void withdrawMoney(UUID uuid, double money) {
		new BukkitRunnable() {
			@Override
			public void run() {
				try (Connection connection = plugin.SQL.getConnection()) {

					BigDecimal bd = new BigDecimal(money).setScale(2, RoundingMode.HALF_UP);
					double d = bd.doubleValue();

					PreparedStatement ps = connection.prepareStatement("UPDATE " + tableName + " SET MONEY=? WHERE UUID=?");
					ps.setString(1, String.valueOf(d));
					ps.setString(2, uuid.toString());
					ps.executeUpdate();
					ps.close();
					
					OfflinePlayer logPlayer = Bukkit.getOfflinePlayer(uuid);		
					plugin.log.log("Set bank balance from " + logPlayer.getName() + " to " + money, "SQL-ACTION");

				} catch (SQLException ex) {
					ex.printStackTrace();
					plugin.log.log("There is an SQLException in your Server log !", "ERROR");
				}

			}
		}.runTaskAsynchronously(plugin);
	}

	/**
	 * If no row matches the UUID, the UPDATE changes nothing and the log line is still written.
	 */
	public void setMoney(UUID uuid, double money) {
		new BukkitRunnable() {
			@Override
			public void run() {
				try (Connection connection = plugin.SQL.getConnection()) {

					BigDecimal bd = new BigDecimal(money).setScale(2, RoundingMode.HALF_UP);
					double d = bd.doubleValue();

					PreparedStatement ps = connection.prepareStatement("UPDATE " + tableName + " SET MONEY=? WHERE UUID=?");
					ps.setString(1, String.valueOf(d));
					ps.setString(2, uuid.toString());
					ps.executeUpdate();
					ps.close();		

					OfflinePlayer logPlayer = Bukkit.getOfflinePlayer(uuid);		
					plugin.log.log("Set bank balance from " + logPlayer.getName() + " to " + money, "SQL-ACTION");
				} catch (SQLException ex) {
					ex.printStackTrace();
					plugin.log.log("There is an SQLException in your Server log !", "ERROR");
				}

			}
		}.runTaskAsynchronously(plugin);
	}

	/**
	 * The name is matched with LIKE, ignoring case, with '%' and '_' escaped so they match only
	 * themselves; only the first matching row is read. Returns 0 both for no match and on an
	 * SQLException.
	 */
	public double getMoney(String player) {
		try (Connection connection = plugin.SQL.getConnection()) {
			PreparedStatement ps = connection.prepareStatement("SELECT MONEY FROM " + tableName + " WHERE NAME LIKE ? ESCAPE '!'");
			ps.setString(1, PlayerBankSQL.likeName(player));
			ResultSet rs = ps.executeQuery();
			String result = "0";
			double money = 0;
			// MONEY is text, so it is parsed with Double.valueOf and rounded again to two places
			// before it is returned.
			if (rs.next()) {
				result = rs.getString("MONEY");
				money = Double.valueOf(result);
				BigDecimal bd = new BigDecimal(money).setScale(2, RoundingMode.HALF_UP);
				double d = bd.doubleValue();
				ps.close();
				
				return d;
			}
			ps.close();
			
		} catch (SQLException ex) {
			ex.printStackTrace();
			plugin.log.log("There is an SQLException in your Server log !", "ERROR");
		}
		return 0;
	}
	
	/**
	 * Maps each stored name to its balance. getDouble relies on the driver converting the VARCHAR
	 * MONEY value. If two rows share a name, they collapse into one entry and the last row read
	 * wins. An empty table gives an empty map, and on failure the map holds only the rows read
	 * before the error.
	 */
	public HashMap<String, Double> getPlayerList() {

		HashMap<String, Double> playerList = new HashMap<String, Double>();
		
		try (Connection connection = plugin.SQL.getConnection()) {
			PreparedStatement ps = connection.prepareStatement("SELECT * FROM " + tableName);
			ResultSet rs = ps.executeQuery();
			
			while (rs.next()) {		
				playerList.put(rs.getString("NAME"), rs.getDouble("MONEY"));
			}
			ps.close();

			return playerList;
		} catch (SQLException ex) {
			ex.printStackTrace();
			plugin.log.log("There is an SQLException in your Server log !", "ERROR");
		}
		return playerList;
	}
	
	/**
	 * Returns the UUIDs as stored strings in the order the database returns them, or an empty list
	 * if there are no rows or the query fails.
	 */
	public List<String> getAllUUIDs() {
		List<String> playerList = new ArrayList<String>();
		try (Connection connection = plugin.SQL.getConnection()) {
			PreparedStatement ps = connection.prepareStatement("SELECT * FROM " + tableName);
			ResultSet rs = ps.executeQuery();
			
			while (rs.next()) {
				
				playerList.add(rs.getString("UUID"));
				
			}
			ps.close();
			return playerList;
		} catch (SQLException ex) {
			ex.printStackTrace();
			plugin.log.log("There is an SQLException in your Server log !", "ERROR");
		}
		return playerList;
	}

	/**
	 * Uses the same escaped, case-ignoring LIKE match as getMoney and reads only the first match.
	 * It returns the text "none" both for no match and on an SQLException, which here goes only to
	 * the stack trace and not to the plugin log.
	 */
	public String getUUID(String player) {
		try (Connection connection = plugin.SQL.getConnection()) {
			PreparedStatement ps = connection.prepareStatement("SELECT UUID FROM " + tableName + " WHERE NAME LIKE ? ESCAPE '!'");
			ps.setString(1, PlayerBankSQL.likeName(player));
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				String result = rs.getString("UUID");
				ps.close();
				return result;
			}
			ps.close();
			
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return "none";
	}

	/**
	 * Returns the stored name, or "none" when the UUID has no row or the query fails.
	 * updatePlayerName relies on this for both the comparison and the old name it reports.
	 */
	public String getPlayerName(UUID uuid) {
		try (Connection connection = plugin.SQL.getConnection()) {
			PreparedStatement ps = connection.prepareStatement("SELECT NAME FROM " + tableName + " WHERE UUID=?");
			ps.setString(1, uuid.toString());
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				String result = rs.getString("NAME");
				ps.close();	
				return result;
			}
			ps.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
			plugin.log.log("There is an SQLException in your Server log !", "ERROR");
		}
		return "none";
	}

}
