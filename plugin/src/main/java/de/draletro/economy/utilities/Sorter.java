package de.draletro.economy.utilities;

import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Orders a name-to-balance map by balance, so pollFirstEntry() gives the highest one.
 */
public class Sorter {

	private HashMap<String, Double> map;

	public Sorter(HashMap<String, Double> map) {
		this.map = map;
	}

	/**
	 * Equal balances are ordered by name, so no entry is lost.
	 */
	public TreeMap<String, Double> get() {
		TreeMap<String, Double> sorted = new TreeMap<String, Double>(
				Comparator.comparing((String name) -> map.get(name)).reversed().thenComparing(Comparator.naturalOrder()));
		sorted.putAll(map);
		return sorted;
	}
}
