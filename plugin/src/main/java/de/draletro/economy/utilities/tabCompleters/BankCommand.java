/*
 * Tab completion for the bank command.
 */
package de.draletro.economy.utilities.tabCompleters;

import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class BankCommand implements TabCompleter {

	private static final List<String> bankCommand = Arrays.asList("balance", "set", "add", "take");
	
	public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args){
		// The four subcommands are suggested only for the first argument. For later arguments,
		// null lets Bukkit fall back to suggesting online player names.
		if(args.length == 1){
			return bankCommand;
		}
		return null;
	}
	
}
