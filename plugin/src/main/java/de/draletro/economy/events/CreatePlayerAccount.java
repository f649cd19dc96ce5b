/*
 * On each join, makes sure the player has a record in both playerData and serverBankSQL, creating
 * any that is missing, and greets only players whose playerData record was new.
 */
package de.draletro.economy.events;

import de.draletro.economy.organisation.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class CreatePlayerAccount implements Listener {
	
	private Main plugin;
	public CreatePlayerAccount(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		String prefix = ChatColor.translateAlternateColorCodes('&', plugin.messages.getConfig().getString("prefix"));
		// The greeting sits inside this check, so only a first join can see it, and only while
		// settings.firstJoinMessage is true.
		if(!plugin.playerData.exist(p.getUniqueId())) {
			plugin.playerData.createPlayer(p);
			
			if(plugin.settings.getConfig().getBoolean("settings.firstJoinMessage")) {
				p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',plugin.messages.getConfig().getString("firstJoinMessage")
						.replace("#target#", p.getName())
						.replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))
						.replace("#start-money#",String.valueOf(plugin.settings.getConfig().getDouble("settings.startMoney")))));
			}
		}
		
		// Checked apart from playerData, so a player who already has playerData but no
		// serverBankSQL row still gets one here.
		if(!plugin.serverBankSQL.exist(p.getUniqueId())) {
			plugin.serverBankSQL.createPlayer(p);
		}
	}
}
