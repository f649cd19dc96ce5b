package de.draletro.economy.files;

import de.draletro.economy.organisation.Main;

/**
 * messages.yml in the data folder, kept like settings.yml.
 */
public class MessagesManager extends ConfigManager {

	public MessagesManager(Main plugin) {
		super(plugin, "messages.yml");
	}
}
