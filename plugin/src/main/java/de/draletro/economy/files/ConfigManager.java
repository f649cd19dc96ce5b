package de.draletro.economy.files;

import de.draletro.economy.organisation.Main;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * settings.yml in the data folder, copied from the jar when it is missing. The jar's copy is the
 * defaults of getConfig(), so keys the file lacks read their default.
 */
public class ConfigManager {

	private Main plugin;
	private String fileName;
	private File file;
	private FileConfiguration config;

	public ConfigManager(Main plugin) {
		this(plugin, "settings.yml");
	}

	protected ConfigManager(Main plugin, String fileName) {
		this.plugin = plugin;
		this.fileName = fileName;
		this.file = new File(plugin.getDataFolder(), fileName);
		reloadConfig();
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void reloadConfig() {
		if(!file.exists()) {
			plugin.saveResource(fileName, false);
		}
		config = YamlConfiguration.loadConfiguration(file);
		config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(plugin.getResource(fileName), StandardCharsets.UTF_8)));
	}

	public void saveConfig() {
		try {
			config.save(file);
		} catch (IOException ex) {
			plugin.getLogger().log(Level.SEVERE, "Could not save " + fileName, ex);
		}
	}
}
