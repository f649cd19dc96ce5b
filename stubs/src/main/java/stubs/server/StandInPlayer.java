// Stand-in for a Bukkit server's online player: what the player is shown is printed.
package stubs.server;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Sign;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandInPlayer extends StandInOfflinePlayer implements Player {
    private final boolean op;
    private final Location location;
    private final InventoryView crafting;
    InventoryView openView;
    Sign openSign;

    StandInPlayer(StandInServer server, UUID uuid, String name, boolean op, Location location) {
        super(server, uuid, name);
        this.op = op;
        this.location = location;
        this.crafting = new View(new StandInInventory(9, "Crafting"));
    }

    void show(String text) {
        server.out.println("[" + getName() + "] " + ChatColor.stripColor(text));
    }

    /**
     * Operators hold every permission; other players the nodes that plugin.yml gives by default.
     */
    @Override
    public boolean hasPermission(String name) {
        // Operators here also hold nodes with default false, and others never get notop ones;
        // Bukkit withholds the first from ops and gives the second to non-ops.
        return op || server.defaultPermissions.contains(name);
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title: " + title + " / " + subtitle);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound: " + sound);
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView == null ? crafting : openView;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // No InventoryOpenEvent fires and the previous view is not closed, unlike Bukkit.
        openView = new View(inventory);
        show("opens \"" + openView.getTitle() + "\"");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                show("  slot " + slot + ": " + inventory.getItem(slot));
            }
        }
        return openView;
    }

    @Override
    public void closeInventory() {
        // No InventoryCloseEvent is called, unlike Bukkit.
        if (openView != null) {
            openView = null;
            show("closes the inventory");
        }
    }

    /**
     * Empty here; Bukkit's resends the inventory to the client.
     */
    @Override
    public void updateInventory() {
    }

    @Override
    public void openSign(Sign sign) {
        openSign = sign;
        show("sign editor: " + String.join(" | ", sign.getLines()));
    }

    private final class View extends InventoryView {
        private final Inventory top;

        private View(Inventory top) {
            this.top = top;
        }

        @Override
        public Inventory getTopInventory() {
            return top;
        }

        @Override
        public HumanEntity getPlayer() {
            return StandInPlayer.this;
        }

        @Override
        public String getTitle() {
            return ((StandInInventory) top).title;
        }

        /**
         * A slot that changes while the inventory is open is shown again.
         */
        @Override
        public void setItem(int slot, ItemStack item) {
            if (this == openView && item != null && !item.equals(top.getItem(slot))) {
                show("  slot " + slot + " now: " + item);
            }
            super.setItem(slot, item);
        }
    }
}
