package de.draletro.economy.storage;

import de.draletro.economy.organisation.Main;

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
import org.bukkit.OfflinePlayer;

/**
 * Pocket money of players in the "playerbank" table, one row per UUID, with NAME and the balance
 * kept as text in MONEY, like ServerBankSQL. Everything runs on the calling thread, so a balance
 * read right after a write sees the new value.
 */
public class PlayerBankSQL {

	private Main plugin;

	public PlayerBankSQL(Main plugin) {
		this.plugin = plugin;
	}

	private String tableName = "playerbank";

	public void createTable() {
		execute(plugin, "CREATE TABLE IF NOT EXISTS " + tableName + " (UUID VARCHAR(100), NAME VARCHAR(100), MONEY VARCHAR(100), PRIMARY KEY (UUID))");
		plugin.log.log("Create Table " + tableName, "SQL-ACTION");
	}

	/**
	 * New players start with settings.startMoney; an existing row stays as it is.
	 */
	public void createPlayer(OfflinePlayer p) {
		if (exist(p.getUniqueId())) {
			return;
		}
		String startMoney = String.valueOf(plugin.settings.getConfig().getDouble("settings.startMoney"));
		execute(plugin, "INSERT INTO " + tableName + " (UUID,NAME,MONEY) VALUES (?,?,?)", p.getUniqueId().toString(), p.getName(), startMoney);
		plugin.log.log("Create Player " + p.getName() + " on table " + tableName, "SQL-ACTION");
	}

	public boolean exist(UUID uuid) {
		return !execute(plugin, "SELECT UUID FROM " + tableName + " WHERE UUID=?", uuid.toString()).isEmpty();
	}

	/**
	 * Like ServerBankSQL, money is the new balance, not the amount added.
	 */
	public void depositMoney(UUID uuid, double money) {
		setMoney(uuid, money);
	}

	public void withdrawMoney(UUID uuid, double money) {
		setMoney(uuid, money);
	}

	/**
	 * Stores money, rounded HALF_UP to two places, as the balance.
	 */
	public void setMoney(UUID uuid, double money) {
		String d = String.valueOf(new BigDecimal(money).setScale(2, RoundingMode.HALF_UP).doubleValue());
		execute(plugin, "UPDATE " + tableName + " SET MONEY=? WHERE UUID=?", d, uuid.toString());
		plugin.log.log("Set pocket balance from " + Bukkit.getOfflinePlayer(uuid).getName() + " to " + d, "SQL-ACTION");
	}

	/**
	 * The name is matched with LIKE, as in ServerBankSQL. 0 when nothing matches.
	 */
	public double getMoney(String player) {
		List<String[]> rows = execute(plugin, "SELECT MONEY FROM " + tableName + " WHERE NAME LIKE ? ESCAPE '!'", likeName(player));
		if (rows.isEmpty()) {
			return 0;
		}
		return new BigDecimal(Double.valueOf(rows.get(0)[0])).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * LIKE match on the name; "none" when nothing matches.
	 */
	public String getUUID(String player) {
		List<String[]> rows = execute(plugin, "SELECT UUID FROM " + tableName + " WHERE NAME LIKE ? ESCAPE '!'", likeName(player));
		return rows.isEmpty() ? "none" : rows.get(0)[0];
	}

	/**
	 * The name for a match with LIKE ? ESCAPE '!': '!', '%' and '_' stand for themselves.
	 */
	public static String likeName(String name) {
		return name == null ? null : name.replace("!", "!!").replace("%", "!%").replace("_", "!_");
	}

	public List<String> getPlayers() {
		List<String> players = new ArrayList<String>();
		for (String[] row : execute(plugin, "SELECT UUID FROM " + tableName)) {
			players.add(row[0]);
		}
		return players;
	}

	public HashMap<String, Double> getPlayerList() {
		HashMap<String, Double> playerList = new HashMap<String, Double>();
		for (String[] row : execute(plugin, "SELECT NAME, MONEY FROM " + tableName)) {
			playerList.put(row[0], Double.valueOf(row[1]));
		}
		return playerList;
	}

	/**
	 * As in ServerBankSQL, a change only in letter case keeps the stored spelling.
	 */
	public void updatePlayerName(UUID joinUuid, String joinName) {
		List<String[]> rows = execute(plugin, "SELECT NAME FROM " + tableName + " WHERE UUID=?", joinUuid.toString());
		if (rows.isEmpty() || joinName.equalsIgnoreCase(rows.get(0)[0])) {
			return;
		}
		execute(plugin, "UPDATE " + tableName + " SET NAME=? WHERE UUID=?", joinName, joinUuid.toString());
		plugin.log.log("Update Playername in table " + tableName + " from " + rows.get(0)[0] + " to " + joinName, "SQL-ACTION");
	}

	/**
	 * Runs one statement with the values as parameters on a connection of the pool, which goes
	 * back to the pool afterwards. Gives the rows of a query, each column as text; none on error.
	 */
	static List<String[]> execute(Main plugin, String sql, String... values) {
		List<String[]> rows = new ArrayList<String[]>();
		try (Connection connection = plugin.SQL.getConnection(); PreparedStatement ps = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setString(i + 1, values[i]);
			}
			if (ps.execute()) {
				ResultSet rs = ps.getResultSet();
				while (rs.next()) {
					String[] row = new String[rs.getMetaData().getColumnCount()];
					for (int i = 0; i < row.length; i++) {
						row[i] = rs.getString(i + 1);
					}
					rows.add(row);
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			plugin.log.log("There is an SQLException in your Server log !", "ERROR");
		}
		return rows;
	}
}
