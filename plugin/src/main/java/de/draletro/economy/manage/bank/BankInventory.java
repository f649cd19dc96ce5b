/*
 * Builds and opens the bank GUI for one player. Slot positions, size and title come from the gui
 * config, and item stacks come from plugin.is. Deposit buttons appear only with a positive pocket
 * balance and withdraw buttons only with a positive bank balance. Otherwise an empty-marker item
 * fills the single deposit or withdraw slot, and the all-slot is left for the filler. Every slot
 * still empty gets the fill item before the inventory opens.
 */
package de.draletro.economy.manage.bank;

import de.draletro.economy.organisation.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class BankInventory {

    private Main plugin;
    public BankInventory(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Public flag that is reset to false each time the GUI is opened.
     */
    public Boolean cancelTask = false;

    public void openBankInventory(Player p) {
        FileConfiguration gui = plugin.gui.getConfig();

        int slotDeposit = gui.getInt("bankGui.items.depositItem.slot");
        int slotWithdraw = gui.getInt("bankGui.items.withdrawItem.slot");
        int slotBalance = gui.getInt("bankGui.items.balanceItem.slot");
        int slotAllDeposit = gui.getInt("bankGui.items.allDepositItem.slot");
        int slotAllWithdraw = gui.getInt("bankGui.items.allWithdrawItem.slot");
        // Config stores rows, and Bukkit needs a size that is a multiple of 9: 3 rows gives 27
        // slots. Every configured slot must lie below this size.
        int guiSize = gui.getInt("bankGui.guiSize") * 9;
        String guiName = ChatColor.translateAlternateColorCodes('&', gui.getString("bankGui.guiName"));

        double pocketAmount = plugin.playerData.getMoney(p.getName());
        double bankAmount = plugin.serverBankSQL.getMoney(p.getName());


        cancelTask = false;

        ItemStack depositItemStack = plugin.is.depositItem();
        ItemStack pocketIsEmpty = plugin.is.pocketIsEmpty();

        ItemStack withdrawItemStack = plugin.is.withdrawItem();
        ItemStack bankIsEmpty = plugin.is.bankIsEmpty();

        ItemStack balanceItemStack = plugin.is.balanceItem(p.getName());
        ItemStack fillItemStack = plugin.is.fillItem();
        ItemStack allDepositItemStack = plugin.is.allDepositItem();
        ItemStack allWithdrawItemStack = plugin.is.allWithdrawItem();


      // Null holder: the inventory belongs to no block or entity.
      Inventory bankInventory = Bukkit.createInventory(null, guiSize, guiName);

        if (pocketAmount <= 0.0) {
            bankInventory.setItem(slotDeposit, pocketIsEmpty);

        } else {
            bankInventory.setItem(slotDeposit, depositItemStack);
            bankInventory.setItem(slotAllDeposit, allDepositItemStack);

        }
        if (bankAmount <= 0.0) {
            bankInventory.setItem(slotWithdraw, bankIsEmpty);

        } else {
            bankInventory.setItem(slotWithdraw, withdrawItemStack);
            bankInventory.setItem(slotAllWithdraw, allWithdrawItemStack);
        }
        // Set after the deposit and withdraw items, so if the config gives two items the same
        // slot, the balance item wins.
        bankInventory.setItem(slotBalance, balanceItemStack);
        // Runs last and fills only null slots, so every slot holds an item and the configured
        // buttons are kept.
        for (int i = 0; i < bankInventory.getSize(); i++) {
            if (bankInventory.getItem(i) == null) {
                bankInventory.setItem(i, fillItemStack);
            }
        }
        p.openInventory(bankInventory);


    }
}
