package de.draletro.economy.files;

import de.draletro.economy.organisation.Main;

/**
 * gui.yml in the data folder, kept like settings.yml.
 */
public class GuiManager extends ConfigManager {

	public GuiManager(Main plugin) {
		super(plugin, "gui.yml");
	}
}
