package de.draletro.economy.organisation;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * On every join the stored names of the pocket and the bank account follow the player's name.
 */
public class CheckNameUpdate implements Listener {

	private Main plugin;

	public CheckNameUpdate(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		plugin.playerData.updatePlayerName(p.getUniqueId(), p.getName());
		plugin.serverBankSQL.updatePlayerName(p.getUniqueId(), p.getName());
	}
}
