// Stand-in for the Bukkit API's Material: the blocks and items that gui.yml and SignGui use.
package org.bukkit;

public enum Material {
    AIR,
    BARRIER,
    GOLD_BLOCK,
    GOLD_INGOT,
    GRAY_STAINED_GLASS_PANE,
    IRON_BLOCK,
    IRON_INGOT,
    OAK_SIGN,
    SUNFLOWER
}
