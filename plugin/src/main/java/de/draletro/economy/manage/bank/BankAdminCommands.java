/*
 * Handles the bank admin command for in-game players. It picks a branch first by argument count
 * and then by the first argument. Three arguments run set, add or take on a named player's bank
 * account, two run a balance lookup, and none opens the bank menu through bankInventory. Each
 * account branch turns the name into a UUID with serverBankSQL.getUUID and checks that the account
 * exists before it reads or writes through serverBankSQL. Replies come from the messages config
 * with the prefix in front and the #target#, #amount# and #currency# placeholders filled in.
 */
package de.draletro.economy.manage.bank;

import de.draletro.economy.organisation.Main;

import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Bank admin commands for players only. "set", "add" and "take" each need three arguments,
 * "balance" needs two, and no arguments opens the bank GUI. Each admin action checks its own
 * permission node.
 */
public class BankAdminCommands implements CommandExecutor {

    /**
     * Gives access to the config wrappers, the bank storage and the bank menu used below.
     */
    private Main plugin;

    public BankAdminCommands(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Only a Player gets replies, and other senders only cause a log line. Argument counts other
     * than 0, 2 or 3, and unknown subcommands, fall through with no message.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {

        // Configs and the prefix are read before the sender check, so the messages file needs a
        // prefix even for console calls.
        FileConfiguration msg = plugin.messages.getConfig();
        FileConfiguration settings = plugin.settings.getConfig();
        FileConfiguration gui = plugin.gui.getConfig();

        // The & codes in the prefix become colour codes. Each message below is translated the same
        // way after its placeholders are replaced.
        String prefix = ChatColor.translateAlternateColorCodes('&', msg.getString("prefix"));
        String currency = settings.getString("settings.currency");

        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (args.length == 3) {
                // Subcommand names are matched ignoring case, so SET and set both work.
                if (args[0].equalsIgnoreCase("set")){
                    if (p.hasPermission("lighteconomy.admin.bank.set")){

                        String targetname = args[1];

                        try {
                            // Bank accounts are found by name through serverBankSQL, separately
                            // from the pocket lookup in playerData.
                            OfflinePlayer target = Bukkit.getOfflinePlayer(UUID.fromString(plugin.serverBankSQL.getUUID(targetname)));
                            if (plugin.serverBankSQL.exist(target.getUniqueId())){
                                // A non-numeric amount throws NumberFormatException here, and the
                                // catch below turns it into the notNumber reply.
                                double setAmount = Double.valueOf(args[2]);
                                // Zero is allowed. A negative amount leaves the balance as it was
                                // and sends no message.
                                if (setAmount >= 0.0) {
                                 plugin.serverBankSQL.setMoney(target.getUniqueId(), setAmount);
                                 p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("bankSetMoney").replace("#target#", targetname).replace("#amount#", args[2]).replace("#currency#", currency)));
                                 // Ends here so the "add"/"take" checks below are not reached for
                                 // a successful set.
                                 return false;
                                }
                            }else {
                                // Reached when getUUID yields a UUID but exist reports no bank
                                // account for it.
                                p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("playerNotFound")));
                            }

                        }catch (NumberFormatException e){
                            p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notNumber")));
                        }

                    }else {
                        p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("noPermission")));
                    }
                }
                // This is a separate if, not an else-if, so it is still checked after a set that
                // did not return. Since args[0] already matched set, neither add nor take matches
                // then.
                if (args[0].equalsIgnoreCase("add")){
                    if (p.hasPermission("lighteconomy.admin.bank.add")){

                        String targetname = args[1];

                        try {
                            OfflinePlayer target = Bukkit.getOfflinePlayer(UUID.fromString(plugin.serverBankSQL.getUUID(targetname)));
                            if (plugin.serverBankSQL.exist(target.getUniqueId())) {
                                // Zero is accepted. Only negative amounts get the notZero message,
                                // whose minimum is given as 0.0.
                                double addAmount = Double.valueOf(args[2]);
                                // With a balance of 50, adding 0 leaves 50 and still sends
                                // bankGiveMoney.
                                if (addAmount >= 0.0) {
                                    // depositMoney receives the new total. A balance of 50 plus 20
                                    // writes 70.
                                    addAmount = addAmount + plugin.serverBankSQL.getMoney(targetname);
                                    plugin.serverBankSQL.depositMoney(target.getUniqueId(), addAmount);
                                    // The message repeats the amount as typed, not the stored
                                    // total.
                                    p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("bankGiveMoney").replace("#target#", targetname).replace("#amount#", args[2]).replace("#currency#", currency)));
                                } else {
                                    // Uses the same settings value as currency, read again from
                                    // the config.
                                    p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notZero").replace("#min-amount#", "0.0").replace("#currency#", settings.getString("settings.currency"))));
                                }
                            }else {
                                p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("playerNotFound")));
                            }

                        }catch (NumberFormatException e){
                            p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notNumber")));
                        }

                    }else {
                        p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("noPermission")));
                    }
                }else if (args[0].equalsIgnoreCase("take")){
                    if (p.hasPermission("lighteconomy.admin.bank.take")){

                        String targetname = args[1];

                        try {
                            OfflinePlayer target = Bukkit.getOfflinePlayer(UUID.fromString(plugin.serverBankSQL.getUUID(targetname)));
                            if (plugin.serverBankSQL.exist(target.getUniqueId())) {
                                double takeAmount = Double.valueOf(args[2]);
                                // The balance is read by name, as in add, while the write below
                                // uses the UUID found above.
                                double bankBalance = plugin.serverBankSQL.getMoney(targetname);
                                // Taking exactly the balance is allowed and leaves 0. Negative
                                // amounts get the notZero message, as in add.
                                if (takeAmount < 0.0) {
                                    p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notZero").replace("#min-amount#", "0.0").replace("#currency#", currency)));
                                } else if (takeAmount <= bankBalance) {
                                    bankBalance = bankBalance - takeAmount;
                                    // withdrawMoney receives the remaining balance, not the amount
                                    // taken. A balance of 100 minus 30 passes 70.
                                    plugin.serverBankSQL.withdrawMoney(target.getUniqueId(), bankBalance);
                                    p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("bankTakeMoney").replace("#target#", targetname).replace("#amount#", args[2]).replace("#currency#", currency)));
                                } else {
                                    // Asking for more than the balance, such as 150 from 100,
                                    // changes nothing and sends this message.
                                    p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("bankPlayerHasNotEnought")));
                                }
                            }else {
                                p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("playerNotFound")));
                            }

                        }catch (NumberFormatException e){
                            p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notNumber")));
                        }

                    }else {
                        p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("noPermission")));
                    }
                }
            }else if (args.length == 2){
                if (args[0].equalsIgnoreCase("balance")){
                    if (p.hasPermission("lighteconomy.admin.balanceother.bank")){

                        String targetname = args[1];
                        try {
                            // Unlike the three-argument branches, any failure in this lookup ends
                            // in the playerNotFound reply. That includes a name whose stored value
                            // UUID.fromString cannot parse.
                            OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(UUID.fromString(plugin.serverBankSQL.getUUID(targetname)));
                            if (plugin.serverBankSQL.exist(target.getUniqueId())) {
                                double bankBalance = plugin.serverBankSQL.getMoney(targetname);
                                // String.valueOf prints the double in Java's default form, so a
                                // balance of 70 shows as 70.0.
                                p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("bankBalance").replace("#target#", targetname).replace("#amount#", String.valueOf(bankBalance)).replace("#currency#", currency)));
                            }else {
                                p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("playerNotFound")));
                            }
                        }catch (Exception ex){
                            // This branch catches every exception and prints the stack trace
                            // before replying.
                            ex.printStackTrace();
                            p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("playerNotFound")));
                        }

                    }else {
                        p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("noPermission")));
                    }
                }
            }else if (args.length == 0 ){
                // With the GUI disabled in config, a permitted player gets no reply.
                if (p.hasPermission("lighteconomy.bank.open")){
                    if (gui.getBoolean("bankGui.enable")){
                        // The menu reads the pocket and bank balances itself when it opens, and it
                        // picks its items from those values.
                        plugin.bankInventory.openBankInventory(p);
                    }
                }else {
                    p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("noPermission")));
                }
            }
        }else {
            // Console and command-block senders end here. The text goes to the server log and is
            // not sent back to the sender.
            plugin.getLogger().log(Level.INFO, "Only player can execute this command. For secure reasons !");
        }


        // Every path returns false. Bukkit treats that as wrong usage and answers with the
        // command's usage text if plugin.yml defines one.
        return false;
    }
}
