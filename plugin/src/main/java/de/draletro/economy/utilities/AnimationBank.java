/*
 * Runs the counting title animation for the withdrawToBank and depositToBank settings sections.
 * Each method reads its config and does nothing unless the section is enabled and the amount
 * reaches settings.animations.minPayment. It then schedules a repeating Bukkit task that raises a
 * counter from 0 toward the amount rounded to cents, showing the counter in the subtitle with a
 * sound each tick. When the counter reaches the target, the task cancels itself and shows a final
 * title and sound with the full amount. Speed, counts, sounds and final timings are shared keys
 * under settings.animations, and every call reads them anew, so edits apply to the next animation.
 */
package de.draletro.economy.utilities;

import de.draletro.economy.organisation.Main;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class AnimationBank {
	private Main plugin;
	
	public AnimationBank(Main plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * The minPayment check uses the unrounded amount. For example, 0.004 with a minimum of 0
	 * passes, then rounds to a target of 0.00, so the first tick skips counting and shows the
	 * final title at once.
	 */
	public void startWithdrawToBankAnimation(Player p, double amountToBank) {
		FileConfiguration cfg = plugin.settings.getConfig();
		
		if (cfg.getBoolean("settings.animations.withdrawToBank.enable")) {
		
	        if (amountToBank >= cfg.getDouble("settings.animations.minPayment")) {
	        	
	    		int speedFromConfig = cfg.getInt("settings.animations.speed");
	    		double countsFromConfig = cfg.getDouble("settings.animations.counts");
	    		int finalFadeIn = cfg.getInt("settings.animations.finalFadeIn");
	    		int FinalStay = cfg.getInt("settings.animations.finalStay");
	    		int FinalFadeOut = cfg.getInt("settings.animations.finalFadeOut");
	    		String sound = cfg.getString("settings.animations.sound"); 
	    		String finalSound = cfg.getString("settings.animations.finalSound"); 
	    		String titleUp = cfg.getString("settings.animations.withdrawToBank.titleUp"); 
	    		String titleLower = cfg.getString("settings.animations.withdrawToBank.titleLower"); 
	    		String finalTitleUp = cfg.getString("settings.animations.withdrawToBank.finalTitleUp"); 
	    		String finalTitleLower = cfg.getString("settings.animations.withdrawToBank.finalTitleLower");
	    		String currency = cfg.getString("settings.currency");
	    		double pitch = cfg.getDouble("settings.animations.pitch");
	    		double volume = cfg.getDouble("settings.animations.volume");
	    		double finalPitch = cfg.getDouble("settings.animations.finalPitch");
	    		double finalVolume = cfg.getDouble("settings.animations.finalVolume");
	    		
	    		// Only 1 or 2 ticks between steps are kept; any other value, such as 5 or 0,
	    		// becomes 1.
	    		if (speedFromConfig > 2 || speedFromConfig <= 0) {
	    			
	    			speedFromConfig = 1;
	    			
	    		}
	    		
				
	            // Runs on the main thread with no initial delay, then repeats every
	            // speedFromConfig ticks (50 ms each at 20 ticks per second).
	            new BukkitRunnable() {
	    
	                double countMin = 0.0;
	                BigDecimal bd2 = new BigDecimal(countMin)
	    					.setScale(2, RoundingMode.HALF_UP);
	    			// The target is the amount rounded HALF_UP to two decimals, so an amount of
	    			// 19.999 counts toward 20.00.
	    			BigDecimal bd = new BigDecimal(amountToBank)
	    					.setScale(2, RoundingMode.HALF_UP);
	    			double roundedSetpoint = bd.doubleValue();
	            	// The running counter starts at 0 because bd2 is 0.00. It is a field of this
	            	// runnable, so it carries over from one run to the next.
	            	double roundedCountMin = bd2.doubleValue();
	    
	                public void run() {
	                    // The subtitle shows the counter as it was before this tick's step. The
	                    // first tick therefore shows 0.00, and every counting title stays below
	                    // the target.
	                    if (roundedCountMin < roundedSetpoint) {
	                    	
	                    	BigDecimal bd3 = new BigDecimal(roundedCountMin)
		    						.setScale(2, RoundingMode.HALF_UP);
	                    		
		                    String roundedOutput = bd3.toPlainString();
		                		
	                        // Each step covers 1/counts² of the remaining gap plus 0.01, so gap +
	                        // 0.01 shrinks by the factor 1 - 1/counts² per tick and the counter is
	                        // sure to pass the target. With counts 2 and a target of 100.00, gap +
	                        // 0.01 goes 100.01, 75.0075 and so on, and the counter reaches the
	                        // target on the 33rd tick. With any counts from -1 to 1, the first
	                        // step already reaches it.
	                        roundedCountMin += (0.01 + roundedSetpoint - roundedCountMin) / countsFromConfig / countsFromConfig;
	                        
	    	                 // Counting titles use fade-in 0, stay 10 and fade-out 1 ticks, and
	    	                 // the next title follows within two ticks. Only the lower line
	    	                 // carries the amount. #currency# is replaced after the & codes are
	    	                 // translated, so & codes inside the currency value are shown as
	    	                 // typed.
	    	                 p.sendTitle(ChatColor.translateAlternateColorCodes('&', titleUp),
	    	    					ChatColor.translateAlternateColorCodes('&', titleLower
	    	    							.replace("#withdraw-amount#", roundedOutput))
	    	    							.replace("#currency#", currency),
	    	    					0,
	    	    					10, 1);
	                             
	                        // The sound setting must be the exact name of a Sound constant, or
	                        // Sound.valueOf throws; the title for this tick has already been sent
	                        // by then.
	                        p.playSound(p.getLocation(), Sound.valueOf(sound), (float) volume, (float) pitch);
	                        
	                    } 
	                        
	                    // Compared with the rounded amount, where the counting stops. When a step
	                    // reaches it, this block runs in that same tick and replaces the counting
	                    // title at once.
	                    if(roundedCountMin >= roundedSetpoint) {
	                    		
	                    		BigDecimal bd4 = new BigDecimal(roundedSetpoint)
	    	    						.setScale(2, RoundingMode.HALF_UP);
	                    		
	        		                String roundedSetpointOutput = bd4.toPlainString();
	        		                
	                            // cancel only stops later runs. The rest of this run still sends
	                            // the final title and sound.
	                            cancel();
	    	                
	    	                // Shows the rounded target rather than the last counted value, with
	    	                // the configured fade-in, stay and fade-out times.
	    	                p.sendTitle(ChatColor.translateAlternateColorCodes('&', finalTitleUp),
	    	    					ChatColor.translateAlternateColorCodes('&', finalTitleLower
	    	    							.replace("#withdraw-amount#", roundedSetpointOutput))
	    	    							.replace("#currency#", currency),
	    	    					finalFadeIn,
	    	    					FinalStay,
	    	    					FinalFadeOut);
	    	                p.playSound(p.getLocation(), Sound.valueOf(finalSound), (float) finalVolume, (float) finalPitch);
	                    }
	                }
	                            
	            }.runTaskTimer(plugin, 0L, speedFromConfig);
	        	
	        }
	        
		}        
	}
	
	/**
	 * Same flow as startWithdrawToBankAnimation, but gated by
	 * settings.animations.depositToBank.enable and filling #deposit-amount# in the depositToBank
	 * titles. Pace, sounds and final timings come from the same shared keys, so both directions
	 * animate alike.
	 */
	public void startDepositFromBankAnimation(Player p, double amountFromBank) {
		
		FileConfiguration cfg = plugin.settings.getConfig();

		if (cfg.getBoolean("settings.animations.depositToBank.enable")) {
					
	        if (amountFromBank >= cfg.getDouble("settings.animations.minPayment")) {
	        	
	    		int speedFromConfig = cfg.getInt("settings.animations.speed");
	    		double countsFromConfig = cfg.getDouble("settings.animations.counts");
	    		int finalFadeIn = cfg.getInt("settings.animations.finalFadeIn");
	    		int FinalStay = cfg.getInt("settings.animations.finalStay");
	    		int FinalFadeOut = cfg.getInt("settings.animations.finalFadeOut");
	    		String sound = cfg.getString("settings.animations.sound"); 
	    		String finalSound = cfg.getString("settings.animations.finalSound"); 
	    		String titleUp = cfg.getString("settings.animations.depositToBank.titleUp"); 
	    		String titleLower = cfg.getString("settings.animations.depositToBank.titleLower"); 
	    		String finalTitleUp = cfg.getString("settings.animations.depositToBank.finalTitleUp"); 
	    		String finalTitleLower = cfg.getString("settings.animations.depositToBank.finalTitleLower");
	    		String currency = cfg.getString("settings.currency");
	    		double pitch = cfg.getDouble("settings.animations.pitch");
	    		double volume = cfg.getDouble("settings.animations.volume");
	    		double finalPitch = cfg.getDouble("settings.animations.finalPitch");
	    		double finalVolume = cfg.getDouble("settings.animations.finalVolume");
	    		
	    		// A period outside 1 to 2 ticks, such as 3, is reset to 1.
	    		if (speedFromConfig > 2 || speedFromConfig <= 0) {
	    			
	    			speedFromConfig = 1;
	    			
	    		}	    		
	    		
				
	            new BukkitRunnable() {
	    
	                double countMin = 0.0;
	                BigDecimal bd2 = new BigDecimal(countMin)
	    					.setScale(2, RoundingMode.HALF_UP);
	    			// Rounded to cents before counting, so an amount of 5 counts toward 5.00 and
	    			// the final subtitle shows 5.00.
	    			BigDecimal bd = new BigDecimal(amountFromBank)
	    					.setScale(2, RoundingMode.HALF_UP);
	    			double roundedSetpoint = bd.doubleValue();
	            	double roundedCountMin = bd2.doubleValue();
	    
	                public void run() {
	                    if (roundedCountMin < roundedSetpoint) {
	                    		
	                    	BigDecimal bd3 = new BigDecimal(roundedCountMin)
		    						.setScale(2, RoundingMode.HALF_UP);
	                    		
		                    String roundedOutput = bd3.toPlainString();
		                		
	                        // Same step rule as the withdraw animation. With counts 10, each tick
	                        // closes 1% of the gap plus 0.0001.
	                        roundedCountMin += (0.01 + roundedSetpoint - roundedCountMin) / countsFromConfig / countsFromConfig;
	                        
	    	                 // Only the subtitle gets the amount and currency; the upper line is
	    	                 // only colour-translated.
	    	                 p.sendTitle(ChatColor.translateAlternateColorCodes('&', titleUp),
	    	    					ChatColor.translateAlternateColorCodes('&', titleLower
	    	    							.replace("#deposit-amount#", roundedOutput))
	    	    							.replace("#currency#", currency),
	    	    					0,
	    	    					10, 1);
	                             
	                        // The sound setting must name a Sound constant, or valueOf throws
	                        // after the title is sent.
	                        p.playSound(p.getLocation(), Sound.valueOf(sound), (float) volume, (float) pitch);
	                        
	                    } 
	                        
	                    // Checked against the rounded amount in the same tick as the step that
	                    // reaches it.
	                    if(roundedCountMin >= roundedSetpoint) {
	                    		
	                    	BigDecimal bd4 = new BigDecimal(roundedSetpoint)
	    	    					.setScale(2, RoundingMode.HALF_UP);
	                    		
	                		String roundedSetpointOutput = bd4.toPlainString();
	        		                
	                            // Stops further runs, while this run still shows the final title
	                            // and plays finalSound.
	                            cancel();
	    	                
	    	                p.sendTitle(ChatColor.translateAlternateColorCodes('&', finalTitleUp),
	    	    					ChatColor.translateAlternateColorCodes('&', finalTitleLower
	    	    							.replace("#deposit-amount#", roundedSetpointOutput))
	    	    							.replace("#currency#", currency),
	    	    					finalFadeIn,
	    	    					FinalStay,
	    	    					FinalFadeOut);
	    	                // finalSound is resolved the same way and must also be a Sound
	    	                // constant name.
	    	                p.playSound(p.getLocation(), Sound.valueOf(finalSound), (float) finalVolume, (float) finalPitch);
	                    }
	                }
	                            
	            }.runTaskTimer(plugin, 0L, speedFromConfig);
	        	
	        }
	        
		}
		
	}
	
}
