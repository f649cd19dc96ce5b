// Stand-in for the Bukkit API's ItemStack: equal when type, amount, name and lore are.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private String displayName;
    private List<String> lore;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /**
     * A copy: changes count once it is given back through setItemMeta.
     */
    public ItemMeta getItemMeta() {
        Meta meta = new Meta();
        meta.setDisplayName(displayName);
        // The lore list goes to the meta uncopied, so editing the list from getLore changes this
        // stack directly; Bukkit's meta returns a copy.
        meta.setLore(lore);
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        // A null meta throws here; Bukkit's clears the stack's name and lore.
        displayName = meta.getDisplayName();
        lore = meta.getLore() == null ? null : new ArrayList<>(meta.getLore());
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ItemStack)) {
            return false;
        }
        ItemStack other = (ItemStack) obj;
        return type == other.type && amount == other.amount && Objects.equals(displayName, other.displayName)
                && Objects.equals(lore, other.lore);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, displayName, lore);
    }

    @Override
    public String toString() {
        return type + (displayName == null ? "" : " \"" + displayName + "\"") + (lore == null ? "" : " " + lore);
    }

    private static final class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(String name) {
            this.displayName = name;
        }

        @Override
        public List<String> getLore() {
            return lore;
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore;
        }
    }
}
