package de.draletro.economy.listener;

import de.draletro.economy.organisation.Main;

import org.bukkit.event.Listener;

/**
 * Registered on enable; it handles no event.
 */
public class PlayerDropMoney implements Listener {

    @SuppressWarnings("unused")
    private Main plugin;
    public PlayerDropMoney(Main plugin) {
        this.plugin = plugin;
    }
}
