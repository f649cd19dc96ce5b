package de.draletro.economy.utilities;

import de.draletro.economy.organisation.Main;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.BiPredicate;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

/**
 * Asks a player for text in a sign editor: a sign block is set where the player stands, opened for
 * editing, and put back to what it was once the player has written on it.
 */
public class SignGui implements Listener {

	private Main plugin;
	private HashMap<UUID, Menu> openMenus = new HashMap<UUID, Menu>();

	public SignGui(Main plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	public Menu newMenu(List<String> text) {
		return new Menu(text);
	}

	/**
	 * Hands the written lines to the menu's response. When it returns false, a menu made with
	 * reopenIfFail() opens again.
	 */
	@EventHandler
	public void onSignChange(SignChangeEvent e) {
		Menu menu = openMenus.get(e.getPlayer().getUniqueId());
		if (menu == null || !e.getBlock().equals(menu.block)) {
			return;
		}
		openMenus.remove(e.getPlayer().getUniqueId());
		e.setCancelled(true);
		menu.block.setType(menu.oldType);
		if (!menu.response.test(e.getPlayer(), e.getLines()) && menu.reopenIfFail) {
			menu.open(e.getPlayer());
		}
	}

	public class Menu {

		private List<String> text;
		private boolean reopenIfFail = false;
		private BiPredicate<Player, String[]> response = (player, lines) -> true;
		private Block block;
		private Material oldType;

		private Menu(List<String> text) {
			this.text = text;
		}

		public Menu reopenIfFail() {
			this.reopenIfFail = true;
			return this;
		}

		public Menu response(BiPredicate<Player, String[]> response) {
			this.response = response;
			return this;
		}

		public void open(Player player) {
			block = player.getLocation().getBlock();
			oldType = block.getType();
			block.setType(Material.OAK_SIGN);
			Sign sign = (Sign) block.getState();
			for (int i = 0; i < text.size(); i++) {
				sign.setLine(i, text.get(i));
			}
			sign.update();
			openMenus.put(player.getUniqueId(), this);
			player.openSign(sign);
		}
	}
}
