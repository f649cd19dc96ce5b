package de.draletro.economy.listener;

import de.draletro.economy.organisation.Main;

import org.bukkit.event.Listener;

/**
 * Registered on enable; it handles no event.
 */
public class PlayerDropMoney implements Listener {

    public PlayerDropMoney(Main plugin) {
    }
}
