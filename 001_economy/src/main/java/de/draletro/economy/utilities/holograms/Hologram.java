package de.draletro.economy.utilities.holograms;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

public class Hologram {

	public String name = "";
	public double height = 0;
	public Location location = null;
	public ArmorStand hologram = null;
	
	public Hologram(Location location, String name, double height){
		this.name = name;
		this.location = location;
		this.height = height;
	}
	
	public void spawn(){
		// Moves the stored location itself by height minus 1.25, so each call raises it again. A
		// height of 2 lifts it by 0.75.
		location.setY(location.getY() + height - 1.25);
		hologram = (ArmorStand) location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND);
		hologram.setCustomName(name);
		hologram.setCustomNameVisible(true);
		hologram.setGravity(false);
		hologram.setVisible(false);
	}
	
	public void remove(){
		if(exist()){
			hologram.remove();
		}
	}
	
	/**
	 * Only tells whether spawn ran; it stays true after remove().
	 */
	public Boolean exist(){
		if(hologram != null){
			 return true;
		}
		return false;
	}
	
}
