/*
 * Handles clicks in the bank chest menu and runs the player's choice of deposit, withdraw,
 * withdraw-all or deposit-all. Single deposits and withdrawals open a sign menu whose first line
 * the player fills with an amount; the response callback checks it and moves money between the
 * pocket balance (plugin.playerData) and the bank balance (plugin.serverBankSQL). The two "all"
 * buttons move the whole balance at once. Every path first checks a permission and a configured
 * cap, and messages come from the messages config with #amount#, #currency# and #bank-balance#
 * replaced.
 */
package de.draletro.economy.listener;

import com.google.common.collect.Lists;

import de.draletro.economy.organisation.Main;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Needs to be registered as a Bukkit listener for onBankInteract to receive click events; the two
 * open methods can also be called directly.
 */
public class BankInventoryListener implements Listener {

    /**
     * Shared plugin instance; it holds the configs, both balance stores, the sign menu factory and
     * the animations used below.
     */
    private Main plugin;
    public BankInventoryListener(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * The menu is matched by its colour-translated title, ignoring case, plus a CHEST inventory
     * type. The clicked item is compared with the four button stacks built by plugin.is. Each
     * branch ends in return, so one click triggers at most one action. The "#,##0.00" format
     * renders 1234.5 as "1,234.50".
     */
    @EventHandler
    public void onBankInteract(InventoryClickEvent e) {
        FileConfiguration msg = plugin.messages.getConfig();
        FileConfiguration gui = plugin.gui.getConfig();

        ItemStack is = e.getCurrentItem();
        Inventory inv = e.getClickedInventory();
        String guiName = ChatColor.translateAlternateColorCodes('&', gui.getString("bankGui.guiName"));
        DecimalFormat formatter = new DecimalFormat("#,##0.00");

        if(is != null && inv.getType().equals(InventoryType.CHEST) && e.getView().getTitle().equalsIgnoreCase(guiName)) {
            String prefix = ChatColor.translateAlternateColorCodes('&', msg.getString("prefix"));
            Player p = (Player) e.getWhoClicked();
            // Cancelling stops the button items from being taken out of the menu, whatever was
            // clicked inside it.
            e.setCancelled(true);

            if(is.equals(plugin.is.depositItem())) {
                if(p.hasPermission("lighteconomy.bank.deposit")) {
                    p.closeInventory();
                    openDepositGui(p);
                } else {p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("noPermission")));}
                return;
            }
            if(is.equals(plugin.is.withdrawItem())) {
                if(p.hasPermission("lighteconomy.bank.withdraw")) {
                    p.closeInventory();
                    openWithdrawGui(p);
                } else {p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("noPermission")));}
                return;
            }
            if(is.equals(plugin.is.allWithdrawItem())) {
                if(p.hasPermission("lighteconomy.bank.allwithdraw")) {
                    p.closeInventory();
                    double serverBalance = plugin.serverBankSQL.getMoney(p.getName());
                    double playerBalance = plugin.playerData.getMoney(p.getName());
                    double maxMoneyPocket = plugin.settings.getConfig().getDouble("settings.maxMoneyPocket");
                    // Uses >=, so reaching the cap exactly is refused: with 300 in the bank, 700
                    // in the pocket and maxMoneyPocket 1000, the sum is 1000 and nothing moves.
                    if((serverBalance + playerBalance) >= maxMoneyPocket) {
                        p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("maxMoneyPocket")));
                        return;
                    }
                    // The animation runs before the transfer, and the transfer is then done
                    // through the economy implementer with the bank set straight to 0.00 rather
                    // than reduced.
                    plugin.animationBank.startWithdrawToBankAnimation(p, serverBalance);
                    plugin.economyImplementer.depositPlayer(p, serverBalance);
                    plugin.serverBankSQL.setMoney(p.getUniqueId(), 0.00);
                    p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("bankWithdraw")
                            .replace("#amount#", formatter.format(serverBalance))
                            .replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
                } else {p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("noPermission")));}
                return;
            }
            if(is.equals(plugin.is.allDepositItem())) {
                if(p.hasPermission("lighteconomy.bank.alldeposit")) {
                    p.closeInventory();
                    // The bank record is created before its balance is read, so a player without
                    // one starts from the store's default.
                    if(!plugin.serverBankSQL.exist(p.getUniqueId())) { plugin.serverBankSQL.createPlayer(p); }
                    double serverBalance = plugin.serverBankSQL.getMoney(p.getName());
                    double playerBalance = plugin.playerData.getMoney(p.getName());
                    double maxMoneyBank = plugin.settings.getConfig().getDouble("settings.maxMoneyBank");
                    // Same >= rule as the withdraw-all cap, but checked against maxMoneyBank using
                    // the pocket plus bank total.
                    if((playerBalance + serverBalance) >= maxMoneyBank) {
                        p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("maxMoneyBank")));
                        return;
                    }
                    plugin.animationBank.startDepositFromBankAnimation(p, playerBalance);
                    // The bank is set to the summed total before the pocket is debited through the
                    // economy implementer.
                    plugin.serverBankSQL.setMoney(p.getUniqueId(), serverBalance + playerBalance);
                    plugin.economyImplementer.withdrawPlayer(p, playerBalance);
                    p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("bankDeposit")
                            .replace("#amount#", formatter.format(playerBalance))
                            .replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
                } else {p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("noPermission")));}
                return;
            }
        }
    }

    public void openDepositGui(final Player target) {
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        FileConfiguration msg = plugin.messages.getConfig();
        String prefix = ChatColor.translateAlternateColorCodes('&', msg.getString("prefix"));

        String line2 = ChatColor.translateAlternateColorCodes('&', msg.getString("bankSignLine2"));
        String line3 = ChatColor.translateAlternateColorCodes('&', msg.getString("bankSignLine3"));
        String line4 = ChatColor.translateAlternateColorCodes('&', msg.getString("bankSignLine4"));
        plugin.signGui.newMenu(Lists.newArrayList("", line2, line3, line4))
                .reopenIfFail()
                .response((player, lines) -> {
                    try {
                        // Double.valueOf also accepts forms such as "1e3", "NaN" and "Infinity",
                        // so the finiteness check below is still needed. Text that is not a number
                        // ends up in the catch.
                        double input = Double.valueOf(lines[0]);
                        double currentPlayerBalance = plugin.playerData.getMoney(target.getName());
                        double currentPlayerBankBalance = plugin.serverBankSQL.getMoney(target.getName());
                        // Zero closes the menu silently without touching either balance.
                        if (input == 0) {
                            return true;
                        }
                        if (!Double.isFinite(input) || input < 0) {
                            target.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notNumber")));
                            return false;
                        }
                        // Input equal to the whole pocket balance is allowed.
                        if(input <= currentPlayerBalance) {
                            // The bank balance was read above, before this existence check creates
                            // the record.
                            if(!plugin.serverBankSQL.exist(target.getUniqueId())) {
                                plugin.serverBankSQL.createPlayer(target);
                            }
                            double maxMoneyBank = plugin.settings.getConfig().getDouble("settings.maxMoneyBank");
                            // The cap is inclusive of the limit: bank 900, input 100 and
                            // maxMoneyBank 1000 are refused.
                            if((currentPlayerBankBalance + input) >= maxMoneyBank) {
                                target.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("maxMoneyBank")));
                                return true;
                            }
                            // The second argument is the computed new balance (pocket minus
                            // input), not the amount moved; the bank call passes bank plus input
                            // the same way.
                            plugin.playerData.depositMoney(target.getUniqueId(), (currentPlayerBalance - input));
                            plugin.serverBankSQL.depositMoney(target.getUniqueId(), (currentPlayerBankBalance + input));
                            target.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("bankDeposit")
                                    .replace("#amount#", formatter.format(input))
                                    .replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
                            // Rounds the double sum to cents HALF_UP for display only, so bank 0.1
                            // plus input 0.2 gives 0.30000000000000004, which is shown as 0.30.
                            BigDecimal bd = new BigDecimal(currentPlayerBankBalance + input).setScale(2, RoundingMode.HALF_UP);
                            double newBankBalance = bd.doubleValue();
                            target.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("bankNewBalance")
                                    .replace("#bank-balance#", formatter.format(newBankBalance))
                                    .replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
                            plugin.animationBank.startDepositFromBankAnimation(target, input);
                            return true;
                        } else {
                            target.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notEnoughtMoney")));
                            return false;
                        }
                    } catch (NumberFormatException ex) {
                        target.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notNumber")));
                        return false;
                    }

                }).open(target);
    }

    /**
     * Mirrors openDepositGui with the direction reversed: the amount must be covered by the bank
     * balance, and the pocket cap maxMoneyPocket applies instead of the bank cap.
     */
    public void openWithdrawGui(final Player target) {
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        FileConfiguration msg = plugin.messages.getConfig();
        String prefix = ChatColor.translateAlternateColorCodes('&', msg.getString("prefix"));

        String line2 = ChatColor.translateAlternateColorCodes('&', msg.getString("bankSignLine2"));
        String line3 = ChatColor.translateAlternateColorCodes('&', msg.getString("bankSignLine3"));
        String line4 = ChatColor.translateAlternateColorCodes('&', msg.getString("bankSignLine4"));
        plugin.signGui.newMenu(Lists.newArrayList("", line2, line3, line4))
                .reopenIfFail()
                .response((player, lines) -> {
                    try {
                        // As with deposits, "NaN" and "Infinity" parse, and the isFinite check
                        // rejects them.
                        double input = Double.valueOf(lines[0]);
                        double currentPlayerBalance = plugin.playerData.getMoney(target.getName());
                        double currentPlayerBankBalance = plugin.serverBankSQL.getMoney(target.getName());
                        if (input == 0) {
                            return true;
                        }
                        if (!Double.isFinite(input) || input < 0) {
                            target.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notNumber")));
                            return false;
                        }
                        // An amount equal to the full bank balance is allowed. Unlike the deposit
                        // menu, no bank record is created here.
                        if (input <= currentPlayerBankBalance) {
                            double maxMoneyPocket = plugin.settings.getConfig().getDouble("settings.maxMoneyPocket");
                            // Inclusive cap: pocket 950, input 50 and maxMoneyPocket 1000 are
                            // refused, and the method still returns true.
                            if((currentPlayerBalance + input) >= maxMoneyPocket) {
                                target.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("maxMoneyPocket")));
                                return true;
                            }
                            // Both calls receive resulting balances, bank minus input and pocket
                            // plus input, not the amount itself.
                            plugin.serverBankSQL.withdrawMoney(target.getUniqueId(), (currentPlayerBankBalance - input));
                            plugin.playerData.withdrawMoney(target.getUniqueId(), (currentPlayerBalance + input));
                            target.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("bankWithdraw")
                                    .replace("#amount#", formatter.format(input))
                                    .replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
                            // The same cent rounding as on deposit, applied to bank minus input
                            // for the confirmation message.
                            BigDecimal bd = new BigDecimal(currentPlayerBankBalance - input).setScale(2, RoundingMode.HALF_UP);
                            double newBankBalance = bd.doubleValue();
                            target.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("bankNewBalance")
                                    .replace("#bank-balance#", formatter.format(newBankBalance))
                                    .replace("#currency#", plugin.settings.getConfig().getString("settings.currency"))));
                            plugin.animationBank.startWithdrawToBankAnimation(target, input);
                            return true;
                        } else {
                            target.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notEnoughtMoney")));
                            return false;
                        }
                    } catch (NumberFormatException ex) {
                        target.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg.getString("notNumber")));
                        return false;
                    }

                }).open(target);
    }
}
