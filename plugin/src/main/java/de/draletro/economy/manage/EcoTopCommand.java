/*
 * Shows a money ranking to players who hold the baltop permission. Pocket balances from
 * playerData.getPlayerList are combined with bank balances from serverBankSQL, ordered by Sorter,
 * and printed between the configured header and footer lines. Console and players without the
 * permission get no output, and the command always returns true.
 */
package de.draletro.economy.manage;

import de.draletro.economy.organisation.Main;
import de.draletro.economy.utilities.Sorter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class EcoTopCommand implements CommandExecutor {

    private Main plugin;

    public EcoTopCommand(Main plugin) {
        this.plugin = plugin;
    }

    private String balTopPermission = "lighteconomy.player.baltop";

    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (p.hasPermission(balTopPermission)) {

                FileConfiguration msg = plugin.messages.getConfig();
                String prefix = ChatColor.translateAlternateColorCodes('&', msg.getString("prefix"));
                // Map keyed by player name, starting with pocket balances; the bank loop below
                // changes its values in place.
                HashMap<String, Double> map = plugin.playerData.getPlayerList();
                for (String uuid : plugin.serverBankSQL.getAllUUIDs()) {
                    OfflinePlayer player = Bukkit.getOfflinePlayer(UUID.fromString(uuid));
                    double current = plugin.playerData.getMoney(player.getName());
                    // Only names already in the pocket list get their bank balance added, so a
                    // bank-only player is not ranked. Pocket 10 and bank 40 turn the entry into
                    // 50.
                    if (map.containsKey(player.getName())) {

                        map.put(player.getName(), plugin.serverBankSQL.getMoney(player.getName()) + current);
                    }

                }


                // Entries are later removed from the front with pollFirstEntry, so ranks follow
                // the order of the TreeMap that Sorter returns.
                TreeMap<String, Double> list = new Sorter(map).get();
                for (String message : msg.getStringList("moneyTopHeader")) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                }
                // The +1 suits the loop below, which starts at 1 and uses <. A configured 10 gives
                // 11, so ranks 1 through 10 print.
                int balTopAmount = plugin.settings.getConfig().getInt("settings.balTopAmount") + 1;


                for (int i = 1; i < balTopAmount; i++) {
                    try {
                        // With fewer entries than ranks, pollFirstEntry returns null and the
                        // NullPointerException is swallowed, so the missing ranks are skipped
                        // silently.
                        Map.Entry<String, Double> top = list.pollFirstEntry();
                        String name = top.getKey();
                        // Two decimals, half up, with toPlainString so large sums never print in
                        // exponent notation.
                        String number = new BigDecimal(top.getValue()).setScale(2, RoundingMode.HALF_UP).toPlainString();

                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg.getString("moneyTopFormat").replace("#number#", String.valueOf(i)).replace("#name#", name).replace("#amount#", number).replace("#currency#", String.valueOf(plugin.settings.getConfig().getString("settings.currency")))));


                    } catch (Exception ignore) {

                    }
                }
                for (String message : msg.getStringList("moneyTopFooter")) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                }
            }
        }





        return true;
    }
}
