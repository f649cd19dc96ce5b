/*
 * Plays counting title animations that show an amount together with a second player's name, for
 * the withdrawPlayer and depositPlayer settings sections. Each method does nothing unless its
 * section is enabled and the amount reaches settings.animations.minPayment. It then schedules a
 * repeating Bukkit task that raises a counter from 0 toward the amount rounded to cents, showing
 * it in the subtitle with a sound each tick, and finishes with a final title and sound. The name
 * fills #target# in the withdraw subtitles and #sender# in the deposit subtitles. Timing and sound
 * keys under settings.animations are shared by both methods and are read again on every call.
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

public class AnimationPlayer {
	private Main plugin;
	
	public AnimationPlayer(Main plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Gated by settings.animations.withdrawPlayer.enable and by the unrounded amountToPlayer
	 * reaching minPayment. toName goes into both the counting and final subtitles; a null name
	 * makes String.replace throw inside the task.
	 */
	public void startWithdrawToPlayerAnimation(Player p, double amountToPlayer, String toName) {
		
		FileConfiguration cfg = plugin.settings.getConfig();
		
		if (cfg.getBoolean("settings.animations.withdrawPlayer.enable")) {
			
	        if (amountToPlayer >= cfg.getDouble("settings.animations.minPayment")) {

	    		int speedFromConfig = cfg.getInt("settings.animations.speed");
	    		double countsFromConfig = cfg.getDouble("settings.animations.counts");
	    		int finalFadeIn = cfg.getInt("settings.animations.finalFadeIn");
	    		int FinalStay = cfg.getInt("settings.animations.finalStay");
	    		int FinalFadeOut = cfg.getInt("settings.animations.finalFadeOut");
	    		String sound = cfg.getString("settings.animations.sound"); 
	    		String finalSound = cfg.getString("settings.animations.finalSound");
	    		String titleUp = cfg.getString("settings.animations.withdrawPlayer.titleUp");
	    		String titleLower = cfg.getString("settings.animations.withdrawPlayer.titleLower");
	    		String finalTitleUp = cfg.getString("settings.animations.withdrawPlayer.finalTitleUp");
	    		String finalTitleLower = cfg.getString("settings.animations.withdrawPlayer.finalTitleLower");
	    		String currency = cfg.getString("settings.currency");
	    		double pitch = cfg.getDouble("settings.animations.pitch");
	    		double volume = cfg.getDouble("settings.animations.volume");
	    		double finalPitch = cfg.getDouble("settings.animations.finalPitch");
	    		double finalVolume = cfg.getDouble("settings.animations.finalVolume");
	    		
	    		// Only a step period of 1 or 2 ticks is kept; anything else, including 0 or
	    		// negatives, becomes 1.
	    		if (speedFromConfig > 2 || speedFromConfig <= 0) {
	    			
	    			speedFromConfig = 1;
	    			
	    		}
	    		
	            // Timer on the main thread: no initial delay, then one run every speedFromConfig ticks.
	            new BukkitRunnable() {
	    
	                double countMin = 0.0;
	                BigDecimal bd2 = new BigDecimal(countMin)
	    					.setScale(2, RoundingMode.HALF_UP);
	    			// Target rounded HALF_UP to cents; counting and the final subtitle both use
	    			// this value, not amountToPlayer itself.
	    			BigDecimal bd = new BigDecimal(amountToPlayer)
	    					.setScale(2, RoundingMode.HALF_UP);
	    			double roundedSetpoint = bd.doubleValue();
	            	// The counter lives in the runnable, starts at 0 and keeps its value between
	            	// runs.
	            	double roundedCountMin = bd2.doubleValue();
	    
	                public void run() {
	                    // The displayed value is the counter before this tick's step, so the first
	                    // tick shows 0.00.
	                    if (roundedCountMin < roundedSetpoint) {
	
		                    BigDecimal bd3 = new BigDecimal(roundedCountMin)
		    						.setScale(2, RoundingMode.HALF_UP);
	                    		
		                    String roundedOutput = bd3.toPlainString();
		                		
	                        // The gap plus 0.01 shrinks by the factor 1 - 1/counts² per tick. With
	                        // counts 3 and a target of 10.00, the first step is 10.01/9 ≈ 1.112,
	                        // so the second tick shows 1.11. The added 0.01 keeps the counter from
	                        // only approaching the target without reaching it.
	                        roundedCountMin += (0.01 + roundedSetpoint - roundedCountMin) / countsFromConfig / countsFromConfig;
	                        
	    	                 // #target# and #currency# are replaced after the & codes are
	    	                 // translated, so colour codes inside the name or currency are not
	    	                 // converted.
	    	                 p.sendTitle(ChatColor.translateAlternateColorCodes('&', titleUp),
	    	    					ChatColor.translateAlternateColorCodes('&', titleLower
	    	    							.replace("#withdraw-amount#", roundedOutput))
	    	    							.replace("#target#", toName)
	    	    							.replace("#currency#", currency)
	    	    					, 0, 10, 1);
	                             
	                        // sound must be the exact name of a Sound constant, or Sound.valueOf
	                        // throws after the title is sent.
	                        p.playSound(p.getLocation(), Sound.valueOf(sound), (float) volume, (float) pitch);
	                        
	                    } 
	                        
	                    // Uses the rounded amount, where the counting stops. The tick whose step
	                    // reaches it also shows the final title right away.
	                    if(roundedCountMin >= roundedSetpoint) {
	                    		
	                    	BigDecimal bd4 = new BigDecimal(roundedSetpoint)
	    						.setScale(2, RoundingMode.HALF_UP);
	                		
	        			    String roundedSetpointOutput = bd4.toPlainString();
	        		                
	                        // cancel stops later runs only; the final title and sound below still
	                        // go out in this run.
	                        cancel();
	    	                
	    	                // Final subtitle with the rounded target and toName, using the
	    	                // configured final fade-in, stay and fade-out.
	    	                p.sendTitle(ChatColor.translateAlternateColorCodes('&', finalTitleUp),
	    	    					ChatColor.translateAlternateColorCodes('&', finalTitleLower
	    	    							.replace("#withdraw-amount#", roundedSetpointOutput))
	    	    							.replace("#target#", toName)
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
	 * Same flow as startWithdrawToPlayerAnimation, gated by
	 * settings.animations.depositPlayer.enable. It fills #deposit-amount# and #sender#, with
	 * fromName as the sender; fromName must not be null, since String.replace throws on a null
	 * replacement.
	 */
	public void startDepositFromPlayerAnimation(Player p, double amountFromPlayer, String fromName) {

		FileConfiguration cfg = plugin.settings.getConfig();
		
		if (cfg.getBoolean("settings.animations.depositPlayer.enable")) {
					
	        if (amountFromPlayer >= cfg.getDouble("settings.animations.minPayment")) {
	        	
	    		int speedFromConfig = cfg.getInt("settings.animations.speed");
	    		double countsFromConfig = cfg.getDouble("settings.animations.counts");
	    		int finalFadeIn = cfg.getInt("settings.animations.finalFadeIn");
	    		int FinalStay = cfg.getInt("settings.animations.finalStay");
	    		int FinalFadeOut = cfg.getInt("settings.animations.finalFadeOut");
	    		String sound = cfg.getString("settings.animations.sound");
	    		String finalSound = cfg.getString("settings.animations.finalSound");
	    		String titleUp = cfg.getString("settings.animations.depositPlayer.titleUp");
	    		String titleLower = cfg.getString("settings.animations.depositPlayer.titleLower");
	    		String finalTitleUp = cfg.getString("settings.animations.depositPlayer.finalTitleUp");
	    		String finalTitleLower = cfg.getString("settings.animations.depositPlayer.finalTitleLower");
	    		String currency = cfg.getString("settings.currency");
	    		double pitch = cfg.getDouble("settings.animations.pitch");
	    		double volume = cfg.getDouble("settings.animations.volume");
	    		double finalPitch = cfg.getDouble("settings.animations.finalPitch");
	    		double finalVolume = cfg.getDouble("settings.animations.finalVolume");

	    		// A step period outside 1 to 2 ticks, such as 4, is reset to 1.
	    		if (speedFromConfig > 2 || speedFromConfig <= 0) {
	    			
	    			speedFromConfig = 1;
	    			
	    		}		
	    		
	            new BukkitRunnable() {
	    
	                double countMin = 0.0;
	                BigDecimal bd2 = new BigDecimal(countMin)
	    					.setScale(2, RoundingMode.HALF_UP);
	    			// Amount rounded to cents, so 7.5 counts toward 7.50.
	    			BigDecimal bd = new BigDecimal(amountFromPlayer)
	    					.setScale(2, RoundingMode.HALF_UP);
	    			double roundedSetpoint = bd.doubleValue();
	            	double roundedCountMin = bd2.doubleValue();
	    
	                public void run() {
	                    if (roundedCountMin < roundedSetpoint) {
	                    		
	
		                    BigDecimal bd3 = new BigDecimal(roundedCountMin)
		    						.setScale(2, RoundingMode.HALF_UP);
	                    		
	        			    String roundedOutput = bd3.toPlainString();
		                		
	                        // Same step rule as above. A counts of 0 makes the step infinite, so
	                        // the counter passes the target on the first tick.
	                        roundedCountMin += (0.01 + roundedSetpoint - roundedCountMin) / countsFromConfig / countsFromConfig;
	                        
	    	                 // Only the subtitle carries amount, sender and currency; the upper
	    	                 // line is only colour-translated.
	    	                 p.sendTitle(ChatColor.translateAlternateColorCodes('&', titleUp),
	    	    					ChatColor.translateAlternateColorCodes('&', titleLower
	    	    							.replace("#deposit-amount#", roundedOutput))
	    	    							.replace("#sender#", fromName)
	    	    							.replace("#currency#", currency),
	    	    					0,
	    	    					10, 1);
	                             
	                        // Plays the tick sound at the player's current location; the name must
	                        // match a Sound constant.
	                        p.playSound(p.getLocation(), Sound.valueOf(sound), (float) volume, (float) pitch);
	                        
	                    } 
	                        
	                    // Checked against the rounded amount in the same tick as the step that
	                    // reaches it.
	                    if(roundedCountMin >= roundedSetpoint) {
	                    		
	                    	BigDecimal bd4 = new BigDecimal(roundedSetpoint)
	    	    					.setScale(2, RoundingMode.HALF_UP);
	                    		
	            		    String roundedSetpointOutput = bd4.toPlainString();
	        		                
	                            // Stops further runs, while the rest of this run still sends the
	                            // final title.
	                            cancel();
	    	                
	    	                // Shows the rounded target with fromName, using the configured final
	    	                // timings.
	    	                p.sendTitle(ChatColor.translateAlternateColorCodes('&', finalTitleUp),
	    	    					ChatColor.translateAlternateColorCodes('&', finalTitleLower
	    	    							.replace("#deposit-amount#", roundedSetpointOutput))
	    	    							.replace("#sender#", fromName)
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
	
}
