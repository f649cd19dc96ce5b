/*
 * Appends timestamped action lines to log.txt in the plugin's data folder.
 */
package de.draletro.economy.utilities;

import de.draletro.economy.organisation.Main;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The action log: one line per action in log.txt in the data folder.
 */
public class Logger {

	private Main plugin;

	public Logger(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Each call opens the file in UTF-8 append mode and writes one line such as "[time]
	 * [SQL-ACTION] Create Table playerbank"; an IOException, e.g. a missing data folder, becomes a
	 * server warning and does not reach the caller.
	 */
	public void log(String message, String type) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		try (FileWriter writer = new FileWriter(new File(plugin.getDataFolder(), "log.txt"), StandardCharsets.UTF_8, true)) {
			writer.write("[" + time + "] [" + type + "] " + message + System.lineSeparator());
		} catch (IOException ex) {
			plugin.getLogger().warning("Could not write log.txt: " + ex.getMessage());
		}
	}
}
