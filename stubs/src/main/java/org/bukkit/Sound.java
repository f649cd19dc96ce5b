// Stand-in for the Bukkit API's Sound: the sounds that settings.yml names.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_HAT,
    ENTITY_PLAYER_LEVELUP
}
