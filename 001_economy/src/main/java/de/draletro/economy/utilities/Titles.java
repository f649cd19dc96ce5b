package de.draletro.economy.utilities;

import de.draletro.economy.organisation.Main;

/**
 * Created on enable; nothing in the plugin calls it further.
 */
public class Titles {

	@SuppressWarnings("unused")
	private Main plugin;

	public Titles(Main plugin) {
		this.plugin = plugin;
	}
}
