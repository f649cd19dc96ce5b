// Stand-in for the Bukkit API's ArmorStand, with the members Hologram calls.
package org.bukkit.entity;

public interface ArmorStand extends Entity {
    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);

    void setGravity(boolean gravity);

    void setVisible(boolean visible);

    void remove();
}
