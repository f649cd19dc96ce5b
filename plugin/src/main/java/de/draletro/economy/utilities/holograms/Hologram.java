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
		// Spawns at a copy of the stored location, moved by height minus 1.25, so each call
		// spawns at the same place. A height of 2 lifts it by 0.75.
		Location spawnLocation = location.clone();
		spawnLocation.setY(location.getY() + height - 1.25);
		hologram = (ArmorStand) location.getWorld().spawnEntity(spawnLocation, EntityType.ARMOR_STAND);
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
