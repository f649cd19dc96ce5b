/*
 * Handles console-only economy admin commands. With three arguments it adds to or takes from one
 * player's stored balance. With two it reports a balance or adds an amount to every stored player.
 * A name is turned into a UUID string through playerData.getUUID and checked with exist; balances
 * are then read by name and written by UUID. Online targets get an animation or chat message, and
 * results are written to the plugin logger.
 */
package de.draletro.economy.manage;

import de.draletro.economy.organisation.Main;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class EcoConsoleCommands implements CommandExecutor {
    /**
     * Shared plugin instance; every data store, config and animation helper used below is reached
     * through it.
     */
    private Main plugin;

    public EcoConsoleCommands(Main plugin) {
        this.plugin = plugin;
    }


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Only the console runs the subcommands; a Player gets a refusal, and any other sender
        // falls through silently to return true.
        if (sender instanceof ConsoleCommandSender) {
            FileConfiguration settings = plugin.settings.getConfig();
            FileConfiguration msg = plugin.messages.getConfig();
            String prefix = ChatColor.translateAlternateColorCodes('&', msg.getString("prefix"));
            if (args.length == 3) {
                double depositAmount;
                try {
                    // An unparsable amount returns false before any balance is touched, so Bukkit
                    // also shows the command usage.
                    depositAmount = Double.valueOf(args[2]);
                } catch (NumberFormatException ex) {
                    plugin.getLogger().info("That is not a number !");
                    return false;
                }
                // Rounds the exact binary value of the input to two decimals, half up, so 1.239
                // becomes 1.24. Balances change by the rounded value, while the positivity check
                // below and the log line use the amount as typed.
                BigDecimal bd = new BigDecimal(depositAmount).setScale(2, RoundingMode.HALF_UP);
                double roundedDepositAmount = bd.doubleValue();

                if (args[0].equalsIgnoreCase("give") || args[0].equalsIgnoreCase("add")) {
                    if (depositAmount <= 0.0) {
                        plugin.getLogger().info("You must pay at least 0.01 !");
                        return false;
                    }
                    try {
                        // getUUID must return a valid UUID string. A malformed or null string
                        // throws inside UUID.fromString, and the catch below reports that as a
                        // missing player.
                        OfflinePlayer target = Bukkit.getOfflinePlayer(UUID.fromString(plugin.playerData.getUUID(args[1])));
                        if (plugin.playerData.exist(target.getUniqueId())) {


                            // depositMoney is given the new total rather than the increment: a
                            // balance of 5.00 plus 2.50 stores 7.50.
                            plugin.playerData.depositMoney(target.getUniqueId(), plugin.playerData.getMoney(target.getName()) + roundedDepositAmount);
                            plugin.getLogger().info("You added " + target.getName() + " " + args[2]);
                            if (target.isOnline()) {
                                Player onlineTarget = Bukkit.getPlayer(target.getUniqueId());
                                plugin.animationPlayer.startDepositFromPlayerAnimation(onlineTarget, roundedDepositAmount, "Console");

                            } else {
                                plugin.getLogger().info("The Player " + target.getName() + " is not on the Server and get no message !");
                            }

                        } else {
                            plugin.getLogger().info("This player dont exist");
                        }
                    } catch (Exception ex) {
                        plugin.getLogger().info("This player dont exist");
                    }


                } else if (args[0].equalsIgnoreCase("take")) {
                    try {
                        OfflinePlayer target = Bukkit.getOfflinePlayer(UUID.fromString(plugin.playerData.getUUID(args[1])));
                        if (plugin.playerData.exist(target.getUniqueId())) {


                            double balance = plugin.playerData.getMoney(target.getName());
                            // Taking at least the whole balance clamps it to zero instead of going
                            // negative. With balance 3 and take 5 the balance becomes 0, and the
                            // animation shows 3, the amount actually removed.
                            if (balance <= roundedDepositAmount) {

                                plugin.playerData.setMoney(target.getUniqueId(), 0.0);
                                plugin.getLogger().info("You set " + target.getName() + " to " + 0.0);
                                if (target.isOnline()) {
                                    Player onlineTarget = Bukkit.getPlayer(target.getUniqueId());
                                    plugin.animationPlayer.startWithdrawToPlayerAnimation(onlineTarget, balance, "Console");
                                }
                            } else if (plugin.playerData.getMoney(args[1]) == 0.0) {
                                plugin.getLogger().info("This player has not enought money !");
                            } else if (plugin.playerData.getMoney(args[1]) > roundedDepositAmount) {
                                // In the normal case the withdrawal goes through
                                // economyImplementer rather than writing playerData directly, so
                                // the economy implementation's own logic applies.
                                plugin.economyImplementer.withdrawPlayer(target, roundedDepositAmount);
                                plugin.getLogger().info("You take from" + target.getName() + " " + roundedDepositAmount);
                                if (target.isOnline()) {
                                    Player onlineTarget = Bukkit.getPlayer(target.getUniqueId());
                                    plugin.animationPlayer.startWithdrawToPlayerAnimation(onlineTarget, roundedDepositAmount, "Console");

                                }
                            }

                        } else {
                            plugin.getLogger().info("This player dont exist");
                        }
                    } catch (Exception ex) {
                        plugin.getLogger().info("This player dont exist");
                    }
                }

            }
            // Two-argument forms are checked in a separate if, which cannot clash with the
            // three-argument block because args.length has one value.
            if (args.length == 2) {


                if (args[0].equalsIgnoreCase("balance")){
                    try {
                        OfflinePlayer target = Bukkit.getOfflinePlayer(UUID.fromString(plugin.playerData.getUUID(args[1])));
                        if (plugin.playerData.exist(target.getUniqueId())) {

                            double targetBalance = plugin.playerData.getMoney(target.getName());
                            plugin.getLogger().info("Balance from " + target.getName() + ": " + targetBalance);

                        } else {
                            plugin.getLogger().info("This player dont exist");
                        }
                    }catch (Exception ex) {
                        plugin.getLogger().info("This player dont exist");
                    }
                }

                if (args[0].equalsIgnoreCase("giveall") || args[0].equalsIgnoreCase("addall")) {

                    try {
                        // Parsed here only to validate it. A non-number or an amount of zero or
                        // less returns false before any player is credited.
                        double amount = Double.valueOf(args[1]);
                       if (amount <= 0.0){
                           plugin.getLogger().info("You must pay at least 0.01 !");
                           return false;
                       }
                    } catch (NumberFormatException e) {
                        return false;
                    }

                    try {
                        // Every stored UUID gets the amount as parsed, unrounded, unlike give,
                        // added to its current balance. An exception thrown here stops the loop
                        // partway, keeps the deposits already made and returns false.
                        for (String uuid : plugin.playerData.getPlayers()) {
                            OfflinePlayer target = Bukkit.getOfflinePlayer(UUID.fromString(uuid));
                            try {


                                double currentAmount = plugin.playerData.getMoney(target.getName());
                                double amount = Double.valueOf(args[1]);

                                plugin.playerData.depositMoney(target.getUniqueId(), amount + currentAmount);

                                if (target.isOnline()) {
                                    Player onlineTarget = Bukkit.getPlayer(target.getUniqueId());
                                    // The giveMoneyTarget template has its #amount#, #currency#
                                    // and #sender# placeholders filled before the & colour codes
                                    // are translated.
                                    onlineTarget.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', plugin.messages.getConfig().getString("giveMoneyTarget").replace("#amount#", String.valueOf(amount)).replace("#currency#", plugin.settings.getConfig().getString("settings.currency")).replace("#sender#", "Console")));

                                }

                            } catch (NumberFormatException e) {
                                plugin.getLogger().info("That is not a number !");
                            }
                        }
                        plugin.getLogger().info("You sended to all players " + args[1]);
                    }catch (Exception e){
                        return false;
                    }

                }


            }


        } else if (sender instanceof Player) {
            sender.sendMessage("§cThis command can only execute the console §7!");
        }

        return true;
    }
}
