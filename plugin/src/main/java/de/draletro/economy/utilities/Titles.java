package de.draletro.economy.utilities;

import de.draletro.economy.organisation.Main;

/**
 * Created on enable; nothing in the plugin calls it further.
 */
public class Titles {

	public Titles(Main plugin) {
	}
}
