package de.draletro.economy.utilities;

import de.draletro.economy.organisation.Main;

/**
 * Created on enable; nothing in the plugin calls it further.
 */
public class Reflections {

	@SuppressWarnings("unused")
	private Main plugin;

	public Reflections(Main plugin) {
		this.plugin = plugin;
	}
}
