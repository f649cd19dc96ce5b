// Stand-in for the Bukkit API's InventoryView: what a player has open.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();

    public abstract HumanEntity getPlayer();

    public abstract String getTitle();

    public void setItem(int slot, ItemStack item) {
        getTopInventory().setItem(slot, item);
    }
}
