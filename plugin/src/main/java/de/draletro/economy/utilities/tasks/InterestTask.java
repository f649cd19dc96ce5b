/*
 * Holds the shared countdown in count, which the menu item and placeholders read. An async timer
 * lowers it once every 20 ticks; at zero it pays interest only on the master server, then restarts
 * from the interval.
 */
package de.draletro.economy.utilities.tasks;

import de.draletro.economy.organisation.Main;

import org.bukkit.scheduler.BukkitRunnable;

public class InterestTask {
	
	private Main plugin = null;
	
	public InterestTask(Main plugin) {
		this.plugin = plugin;
	}
	
	public int count = 0;
	
	public void startInterestTask() {
		int intervall = plugin.settings.getConfig().getInt("settings.interest.intervall");
		
		count = intervall;
		new BukkitRunnable() {	
			@Override
			public void run() {
				count--;
				// Uses <= so an interval of 0 or less still fires, once per run.
				if(count <= 0){
					if(plugin.settings.getConfig().getBoolean("settings.thisIsMasterServer")){
						plugin.setInterests.startInterest();
					}
					count = intervall;
				}
			}
		}.runTaskTimerAsynchronously(plugin, 0, 20);
	}

}
