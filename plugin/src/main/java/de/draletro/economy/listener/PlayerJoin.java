/*
 * Makes sure each joining player has a pay-toggle entry, false by default, keyed by name. Five
 * ticks later it sends a reminder if that flag is true.
 */
package de.draletro.economy.listener;

import de.draletro.economy.organisation.Main;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerJoin implements Listener {

    private Main plugin;
    public PlayerJoin(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        FileConfiguration msg = plugin.messages.getConfig();
        String prefix = ChatColor.translateAlternateColorCodes('&', msg.getString("prefix"));
        Player player = e.getPlayer();
        // An existing entry is kept, so a flag set earlier survives rejoining.
        if(!plugin.payToggleList.containsKey(player.getName())) {
            plugin.payToggleList.put(player.getName(), false);
        }
        // The 5-tick delay in runTaskLater lets the reminder arrive after the join; the name key
        // is always present by then because of the put above.
        new BukkitRunnable() {
            @Override
            public void run() {
                if(plugin.payToggleList.get(player.getName())) {
                    player.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("payToggle-reminder")));
                }
            }
        }.runTaskLater(plugin, 5);

    }
}
