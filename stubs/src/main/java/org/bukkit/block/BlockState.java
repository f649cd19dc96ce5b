// Stand-in for the Bukkit API's BlockState: a copy of a block, written back by update().
package org.bukkit.block;

public interface BlockState {
    Block getBlock();

    boolean update();
}
