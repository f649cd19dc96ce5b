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
 * Shows a counting title animation to the player who receives a deposit.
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
 * Using the ("settings.depositAnimation.enable") you can also completly disable the animation and/or enable it
 * 
 *  
 */

public class AnimationDeposit {

	@SuppressWarnings("unused")
	private Main plugin;

	public AnimationDeposit(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Does nothing unless settings.depositAnimation.enable is true. The amount is rounded half-up
	 * to two decimals, so an amount that rounds to 0.00 or less skips the counting and shows the
	 * final title on the first run.
	 */
	public void startDepositAnimation(Player p, double depositAmount, String toName) {
		FileConfiguration cfg = plugin.settings.getConfig();

		if (cfg.getBoolean("settings.depositAnimation.enable")) {
			// --------------------------------------------
			//
			// Initialising the variables
			//
			// --------------------------------------------

			int speedFromConfig = cfg.getInt("settings.depositAnimation.speed");
			// Missing keys read as 0 or null. A counts of 0 makes the first step infinite, so only
			// one counting frame (0.00) appears before the final title.
			double countsFromConfig = cfg.getDouble("settings.depositAnimation.counts");
			int finalFadeIn = cfg.getInt("settings.depositAnimation.finalFadeIn");
			int FinalStay = cfg.getInt("settings.depositAnimation.finalStay");
			int FinalFadeOut =  cfg.getInt("settings.depositAnimation.finalFadeOut");
			String sound = cfg.getString("settings.depositAnimation.sound");
			String finalSound = cfg.getString("settings.depositAnimation.finalSound");
			String titleUp = cfg.getString("settings.depositAnimation.titleUp");
			String titleLower = cfg.getString("settings.depositAnimation.titleLower");
			String finalTitleUp = cfg.getString("settings.depositAnimation.finalTitleUp");
			String finalTitleLower = cfg.getString("settings.depositAnimation.finalTitleLower");
			String currency = cfg.getString("settings.currency");
			double pitch = cfg.getDouble("settings.depositAnimation.pitch");
			double volume = cfg.getDouble("settings.depositAnimation.volume");
			double finalPitch = cfg.getDouble("settings.depositAnimation.finalPitch");
			double finalVolume = cfg.getDouble("settings.depositAnimation.finalVolume");

			// Limits the task period to 1 or 2 ticks. Anything else, including a missing key,
			// falls back to 1.
			if(speedFromConfig > 2 || speedFromConfig <= 0) {
				speedFromConfig = 1;
			}


			// --------------------------------------------
			//
			// Deposite animation
			//
			// --------------------------------------------


			new BukkitRunnable() {
				
				double countMin = 0.00;

				// using BigDecimal to round decimals and parse them into plain string to prevent the 'E' from scentific notation
				BigDecimal bd2 = new BigDecimal(countMin).setScale(2, RoundingMode.HALF_UP);
				
				// depositAmount is the the final value of the money which has to be deposited 
				BigDecimal bd = new BigDecimal(depositAmount).setScale(2, RoundingMode.HALF_UP);
				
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
					// Each run shrinks (gap to the amount + 0.01) by the factor 1 - 1/counts². The
					// 0.01 guarantees the count passes the amount. Example: amount 100 with counts
					// 10 finishes after about 917 runs, roughly 46 seconds at speed 1.
					if (roundedCountMin < roundedSetpoint) {

						// The frame shows the count from before this run's step, so the first
						// frame always reads 0.00.
						BigDecimal bd = new BigDecimal(roundedCountMin).setScale(2, RoundingMode.HALF_UP);
						// scale, round finale nachkommastellen
						String roundedOutput = bd.toPlainString();
						// plain string 
						roundedCountMin += ((0.01 + roundedSetpoint - roundedCountMin) / countsFromConfig)/countsFromConfig;
						// (setpoint - count) / counts^2

						p.sendTitle(ChatColor.translateAlternateColorCodes('&', titleUp), ChatColor.translateAlternateColorCodes('&', titleLower.replace("#deposit-amount#", roundedOutput)).replace("#currency#", currency),  0, 10, 1);

						// Sound.valueOf needs an exact Sound constant name. An unknown name throws
						// IllegalArgumentException and a null one throws NullPointerException.
						p.playSound(p.getLocation(), Sound.valueOf(sound), (float) volume, (float) pitch);

					}

					// Checked again after the step in the same run, so the run that reaches the
					// amount shows the final title at once.
					if (roundedCountMin >= roundedSetpoint) {

						BigDecimal bd = new BigDecimal(roundedSetpoint).setScale(2, RoundingMode.HALF_UP);
						// scale, round finale nachkommastellen
						String roundedSetpointOutput = bd.toPlainString();
						// cancel() only stops later runs. The rest of this run still sends the
						// final title and sound.
						cancel();

						// #sender# and #currency# are replaced after colour translation, so '&'
						// codes inside those values stay literal.
						p.sendTitle(ChatColor.translateAlternateColorCodes('&', finalTitleUp), ChatColor.translateAlternateColorCodes('&', finalTitleLower.replace("#deposit-amount#", (roundedSetpointOutput))).replace("#sender#", toName).replace("#currency#", currency), finalFadeIn, FinalStay, FinalFadeOut);

						p.playSound(p.getLocation(), Sound.valueOf(finalSound), (float) finalVolume, (float) finalPitch);
					}
				} 
			}
					.runTaskTimer(plugin, 0L, speedFromConfig);
		}
	}
}
