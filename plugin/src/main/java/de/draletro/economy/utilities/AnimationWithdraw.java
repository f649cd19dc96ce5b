package de.draletro.economy.utilities;

import de.draletro.economy.organisation.Main;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/*
 *  
 * Shows a counting title animation to the player whose money is withdrawn.
 * 
 * Following are the things which can be customised:
 * - Sound
 * - Title
 * - Duration
 * - Pitch
 * - Volume
 * - Speed
 * 
 * 
 * Using the ("settings.withdrawAnimation.enable") you can also completly disable the animation and/or enable it
 * 
 *  
 */

public class AnimationWithdraw {

	@SuppressWarnings("unused")
	private Main plugin;

	public AnimationWithdraw(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Does nothing unless settings.withdrawAnimation.enable is true. The amount is rounded half-up
	 * to two decimals, so an amount that rounds to 0.00 or less goes straight to the final title
	 * on the first run.
	 */
	public void startWithdrawAnimation(Player p, double withdrawAmount, String fromName) {
		FileConfiguration cfg = plugin.settings.getConfig();

		if (cfg.getBoolean("settings.withdrawAnimation.enable")) {

			// --------------------------------------------
			//
			// Initialising the variables
			//
			// --------------------------------------------

			int speedFromConfig =  cfg.getInt("settings.withdrawAnimation.speed");
			// Missing keys read as 0 or null. A counts of 0 makes the first step infinite, leaving
			// a single 0.00 frame before the final title.
			double countsFromConfig =  cfg.getDouble("settings.withdrawAnimation.counts");
			int finalFadeIn = cfg.getInt("settings.withdrawAnimation.finalFadeIn");
			int FinalStay = cfg.getInt("settings.withdrawAnimation.finalStay");
			int FinalFadeOut = cfg.getInt("settings.withdrawAnimation.finalFadeOut");
			String sound = cfg.getString("settings.withdrawAnimation.sound");
			String finalSound = cfg.getString("settings.withdrawAnimation.finalSound");
			String titleUp = cfg.getString("settings.withdrawAnimation.titleUp");
			String titleLower = cfg.getString("settings.withdrawAnimation.titleLower");
			String finalTitleUp = cfg.getString("settings.withdrawAnimation.finalTitleUp");
			String finalTitleLower = cfg.getString("settings.withdrawAnimation.finalTitleLower");
			String currency = cfg.getString("settings.currency");
			double pitch = cfg.getDouble("settings.withdrawAnimation.pitch");
			double volume = cfg.getDouble("settings.withdrawAnimation.volume");
			double finalPitch = cfg.getDouble("settings.withdrawAnimation.finalPitch");
			double finalVolume = cfg.getDouble("settings.withdrawAnimation.finalVolume");

			// Limits the task period to 1 or 2 ticks. Anything else, including a missing key,
			// falls back to 1.
			if(speedFromConfig > 2 || speedFromConfig <= 0) {
				speedFromConfig = 1;
			}

			
			// --------------------------------------------
			//
			// Withdraw animation
			//
			// --------------------------------------------

			
			new BukkitRunnable() {
				
				
				double countMin = 0.00;

				// using BigDecimal to round decimals and parse them into plain string to prevent the E from scentific noatation
				BigDecimal bd2 = new BigDecimal(countMin).setScale(2, RoundingMode.HALF_UP);
				BigDecimal bd = new BigDecimal(withdrawAmount).setScale(2, RoundingMode.HALF_UP);
				
				
				// the counter runs from roundedCountMin up to roundedSetpoint
				double roundedSetpoint = bd.doubleValue();
				double roundedCountMin = bd2.doubleValue();
				
				/**
				 * Each tick shows the current counter value as a title and plays the sound.
				 * 
				 * Once the counter reaches the total amount, the final title is shown and the task is canceled.
				 * 
				 */
				@Override
				public void run() {
					// Each run multiplies (gap to the amount + 0.01) by 1 - 1/counts². The 0.01
					// term makes the count overshoot and end. Example: amount 100 with counts 10
					// takes about 917 runs, near 46 seconds at speed 1.
					if (roundedCountMin < roundedSetpoint) {

						// The frame shows the count from before this run's step, so it starts at
						// 0.00.
						BigDecimal bd = new BigDecimal(roundedCountMin).setScale(2, RoundingMode.HALF_UP);
						// scale, round finale nachkommastellen
						String roundedOutput = bd.toPlainString();
						// plain string 
						roundedCountMin +=((0.01 + roundedSetpoint - roundedCountMin) / countsFromConfig)/countsFromConfig;
						// (setpoint - count) / counts^2

						p.sendTitle(ChatColor.translateAlternateColorCodes('&', titleUp), ChatColor.translateAlternateColorCodes('&', titleLower.replace("#withdraw-amount#", roundedOutput)).replace("#currency#", currency),  0, 10, 1);

						// Sound.valueOf throws IllegalArgumentException for a name that is not a
						// Sound constant, and NullPointerException for null.
						p.playSound(p.getLocation(), Sound.valueOf(sound), (float) volume, (float) pitch);

					}

					// Runs after the step in the same run, so reaching the amount shows the final
					// title without waiting another period.
					if (roundedCountMin >= roundedSetpoint) {

						BigDecimal bd = new BigDecimal(roundedSetpoint).setScale(2, RoundingMode.HALF_UP);
						// scale, round finale nachkommastellen
						String roundedSetpointOutput = bd.toPlainString();
						// cancel() stops only future runs. The final title and sound below still
						// play.
						cancel();

						// #target# and #currency# are substituted after colour translation, so '&'
						// codes in those values are not converted.
						p.sendTitle(ChatColor.translateAlternateColorCodes('&', finalTitleUp), ChatColor.translateAlternateColorCodes('&', finalTitleLower.replace("#withdraw-amount#", roundedSetpointOutput)).replace("#target#", fromName).replace("#currency#", currency), finalFadeIn, FinalStay, FinalFadeOut);

						p.playSound(p.getLocation(), Sound.valueOf(finalSound), (float) finalVolume, (float) finalPitch);
					}
				} 
			}
			.runTaskTimerAsynchronously(plugin, 0L, speedFromConfig);
		}
	}

}
