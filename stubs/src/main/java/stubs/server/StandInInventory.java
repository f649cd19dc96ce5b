// Stand-in for a Bukkit server's chest inventory.
package stubs.server;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    final String title;
    private final ItemStack[] items;

    StandInInventory(int size, String title) {
        if (size <= 0 || size % 9 != 0 || size > 54) {
            throw new IllegalArgumentException("Chest inventory size has to be a multiple of 9, between 9 and 54 slots (got " + size + ")");
        }
        this.title = title;
        this.items = new ItemStack[size];
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        // Stores the stack itself, so later changes to it show here; Bukkit stores a copy.
        items[index] = item;
    }

    @Override
    public InventoryType getType() {
        return InventoryType.CHEST;
    }
}
